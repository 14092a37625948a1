// Stand-in for the Bukkit API: a trim pattern such as minecraft:sentry.
package org.bukkit.inventory.meta.trim;

import org.bukkit.NamespacedKey;

public record TrimPattern(NamespacedKey getKey) {
}
