// Stand-in for the Bukkit API: a namespaced key such as minecraft:speed.
package org.bukkit;

public record NamespacedKey(String namespace, String getKey) {

    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey("minecraft", key);
    }

    @Override
    public String toString() {
        return namespace + ":" + getKey;
    }
}
