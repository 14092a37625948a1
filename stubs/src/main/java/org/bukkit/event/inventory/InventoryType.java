// Stand-in for the Bukkit API: inventory slot types.
package org.bukkit.event.inventory;

public class InventoryType {

    public enum SlotType { ARMOR, CONTAINER }
}
