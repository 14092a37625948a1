// Stand-in for the Bukkit API: an armor piece's meta, with its trim or null.
package org.bukkit.inventory.meta;

import org.bukkit.inventory.meta.trim.ArmorTrim;

public record ArmorMeta(ArmorTrim getTrim) implements ItemMeta {
}
