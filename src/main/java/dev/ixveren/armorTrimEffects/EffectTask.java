/*
 * Grants potion effects to a player whose four armor pieces share one trim pattern, using the
 * per-pattern effect lists loaded by TrimEffectManager. run() sweeps every online player, and the
 * same check is called directly for a single player. appliedEffects records which types each
 * player received this way, so that breaking the set removes only those. Effects last
 * refresh-seconds and are re-added only as they near expiry.
 */
package dev.ixveren.armorTrimEffects;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.inventory.meta.trim.ArmorTrim;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class EffectTask implements Runnable {

    private final ArmorTrimEffects plugin;
    private final TrimEffectManager trimEffectManager;
    /**
     * Keyed by player UUID; an entry is created only once a check matches a configured set, and
     * removeAppliedEffects drops it.
     */
    private final Map<UUID, Set<PotionEffectType>> appliedEffects = new ConcurrentHashMap<>();

    public EffectTask(ArmorTrimEffects plugin, TrimEffectManager trimEffectManager) {
        this.plugin = plugin;
        this.trimEffectManager = trimEffectManager;
    }

    private int getDurationTicks() {
        int seconds = plugin.getConfig().getInt("refresh-seconds", 5);
        // Example: the default of 5 seconds gives 100 ticks.
        return seconds * 20;
    }

    @Override
    public void run() {
        for (Player player : plugin.getServer().getOnlinePlayers()) {
            checkAndApplyEffectsPublic(player);
        }
    }

    /**
     * Public method to check and apply effects immediately.
     * Called from ArmorListener to refresh effects instantly.
     */
    public void checkAndApplyEffectsPublic(Player player) {
        ItemStack helmet = player.getInventory().getHelmet();
        ItemStack chestplate = player.getInventory().getChestplate();
        ItemStack leggings = player.getInventory().getLeggings();
        ItemStack boots = player.getInventory().getBoots();

        // Any empty slot, untrimmed piece or mismatched pattern ends the check by stripping the
        // effects this task granted earlier.
        if (helmet == null || chestplate == null || leggings == null || boots == null) {
            removeAppliedEffects(player);
            return;
        }

        String helmetTrim = getTrimPattern(helmet);
        String chestTrim = getTrimPattern(chestplate);
        String leggingsTrim = getTrimPattern(leggings);
        String bootsTrim = getTrimPattern(boots);

        if (helmetTrim == null || chestTrim == null || leggingsTrim == null || bootsTrim == null) {
            removeAppliedEffects(player);
            return;
        }

        if (!helmetTrim.equals(chestTrim) || !helmetTrim.equals(leggingsTrim) || !helmetTrim.equals(bootsTrim)) {
            removeAppliedEffects(player);
            return;
        }

        // getTrimPattern already upper-cases the pattern, which matches the upper-cased keys that
        // TrimEffectManager stores.
        String trimPattern = helmetTrim.toUpperCase();
        Map<String, List<PotionEffectType>> effectTypes = trimEffectManager.getTrimEffectTypes();
        Map<String, List<Integer>> effectAmplifiers = trimEffectManager.getTrimEffectAmplifiers();

        if (!effectTypes.containsKey(trimPattern)) {
            removeAppliedEffects(player);
            return;
        }

        List<PotionEffectType> types = effectTypes.get(trimPattern);
        // loadTrims fills this list in step with types, so index i of both lists describes the
        // same effect.
        List<Integer> amplifiers = effectAmplifiers.get(trimPattern);

        Set<PotionEffectType> nowApplied = appliedEffects.computeIfAbsent(player.getUniqueId(), k -> new HashSet<>());

        // With 100 ticks the threshold is 60, so an effect is re-added once 60 or fewer ticks
        // remain, well before it lapses given the 10-tick run period.
        int duration = getDurationTicks();
        // Only refresh if effect has at most half the duration left plus a small buffer (10 ticks)
        int refreshThreshold = (duration / 2) + 10;

        for (int i = 0; i < types.size(); i++) {
            PotionEffectType type = types.get(i);
            int amplifier = amplifiers.get(i);

            PotionEffect existing = player.getPotionEffect(type);
            // Apply effect if not present or close to expiring
            if (existing == null || existing.getDuration() <= refreshThreshold) {
                // The flags are ambient true, particles false and icon true.
                player.addPotionEffect(new PotionEffect(type, duration, amplifier, true, false, true));
            }
            // The type is recorded even when it is not re-added, so a later removal covers every
            // type from the matched set.
            nowApplied.add(type);
        }
    }

    private void removeAppliedEffects(Player player) {
        // Removing the entry first means a repeated call finds null and does nothing.
        Set<PotionEffectType> effects = appliedEffects.remove(player.getUniqueId());
        if (effects == null) return;

        for (PotionEffectType type : effects) {
            player.removePotionEffect(type);
        }
    }

    /**
     * Public method to remove all trim effects from a player.
     * Called on player quit.
     */
    public void removeAllTrimEffects(Player player) {
        removeAppliedEffects(player);
    }

    private String getTrimPattern(ItemStack item) {
        if (item == null) return null;
        if (item.getItemMeta() instanceof ArmorMeta meta) {
            ArmorTrim trim = meta.getTrim();
            if (trim == null) return null;
            // Only the key part of the pattern's namespaced key is kept, upper-cased, and the
            // namespace is dropped.
            return trim.getPattern().getKey().getKey().toUpperCase();
        }
        return null;
    }
}
