// Stand-in for the Bukkit API: an item's meta.
package org.bukkit.inventory.meta;

public interface ItemMeta {
}
