// Stand-in for the Bukkit API: a click in an inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.ItemStack;

public record InventoryClickEvent(HumanEntity getWhoClicked, InventoryType.SlotType getSlotType,
        ItemStack getCurrentItem, ItemStack getCursor) {
}
