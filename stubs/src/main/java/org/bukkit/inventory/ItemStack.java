// Stand-in for the Bukkit API: an item with its meta (null for a plain item).
package org.bukkit.inventory;

import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final ItemMeta meta;

    public ItemStack(ItemMeta meta) {
        this.meta = meta;
    }

    public ItemMeta getItemMeta() {
        return meta;
    }
}
