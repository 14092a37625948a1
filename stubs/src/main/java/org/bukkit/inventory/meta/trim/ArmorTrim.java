// Stand-in for the Bukkit API: an armor trim.
package org.bukkit.inventory.meta.trim;

public record ArmorTrim(TrimPattern getPattern) {
}
