package dev.ixveren.armorTrimEffects;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ArmorMeta;

/**
 * Rechecks effects right after armor changes and totem pops, and clears tracked effects when a
 * player leaves.
 */
public class ArmorListener implements Listener {

    private final ArmorTrimEffects plugin;
    private final EffectTask effectTask;

    public ArmorListener(ArmorTrimEffects plugin, EffectTask effectTask) {
        this.plugin = plugin;
        // The repeating task started in onEnable, so quitting clears the effects it granted too.
        this.effectTask = effectTask;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;

        // Only care about clicks on armor slots or involving an armor item (clicked or on the cursor)
        if (event.getSlotType() == InventoryType.SlotType.ARMOR
                || isArmorPiece(event.getCurrentItem())
                || isArmorPiece(event.getCursor())) {
            plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, () -> {
                effectTask.checkAndApplyEffectsPublic(player);
            }, 1L); // Delay 1 tick to wait for inventory update
        }
    }

    @EventHandler
    public void onTotemPop(EntityResurrectEvent event) {
        // A totem resurrection clears effects, so they are re-applied a tick after it.
        if (!(event.getEntity() instanceof Player player)) return;

        // Recheck effects after totem pop
        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, () -> {
            effectTask.checkAndApplyEffectsPublic(player);
        }, 1L);
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        effectTask.removeAllTrimEffects(event.getPlayer());
    }

    /**
     * Null or any item without armor meta counts as not armor.
     */
    private boolean isArmorPiece(ItemStack item) {
        if (item == null) return false;
        return item.getItemMeta() instanceof ArmorMeta;
    }
}
