// Stand-in for the Bukkit API: a player's four armor slots.
package org.bukkit.inventory;

public class PlayerInventory {

    // Helmet, chestplate, leggings, boots; the live array, set by the server.
    private final ItemStack[] armor = new ItemStack[4];

    public ItemStack[] getArmorContents() {
        return armor;
    }

    public ItemStack getHelmet() {
        return armor[0];
    }

    public ItemStack getChestplate() {
        return armor[1];
    }

    public ItemStack getLeggings() {
        return armor[2];
    }

    public ItemStack getBoots() {
        return armor[3];
    }
}
