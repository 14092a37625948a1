/*
 * Turns the config's trims section into two maps keyed by upper-cased trim name: one holds potion
 * effect types and the other holds amplifiers in the same order. loadTrims clears and refills both
 * maps, and it runs at enable and again on reload. EffectTask reads the maps through the getters
 * on every check. Each entry is a string such as speed,1, whose name is translated through
 * NAME_MAP and looked up in the server's effect registry.
 */
package dev.ixveren.armorTrimEffects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.potion.PotionEffectType;

public class TrimEffectManager {

    private final ArmorTrimEffects plugin;
    /**
     * These lists have the same keys and order as trimEffectAmplifiers, and a trim is stored only
     * if at least one of its entries parsed.
     */
    private final Map<String, List<PotionEffectType>> trimEffectTypes = new HashMap<>();
    private final Map<String, List<Integer>> trimEffectAmplifiers = new HashMap<>();

    // Map of config effect names to registry keys
    private static final Map<String, String> NAME_MAP = new HashMap<>();
    static {
        // Every entry except BAD_LUCK, which maps to unluck, equals its own lower-cased name, so
        // only that entry changes the result over the fallback.
        NAME_MAP.put("SPEED", "speed");
        NAME_MAP.put("SLOWNESS", "slowness");
        NAME_MAP.put("HASTE", "haste");
        NAME_MAP.put("MINING_FATIGUE", "mining_fatigue");
        NAME_MAP.put("STRENGTH", "strength");
        NAME_MAP.put("INSTANT_HEALTH", "instant_health");
        NAME_MAP.put("INSTANT_DAMAGE", "instant_damage");
        NAME_MAP.put("JUMP_BOOST", "jump_boost");
        NAME_MAP.put("NAUSEA", "nausea");
        NAME_MAP.put("REGENERATION", "regeneration");
        NAME_MAP.put("RESISTANCE", "resistance");
        NAME_MAP.put("FIRE_RESISTANCE", "fire_resistance");
        NAME_MAP.put("WATER_BREATHING", "water_breathing");
        NAME_MAP.put("INVISIBILITY", "invisibility");
        NAME_MAP.put("BLINDNESS", "blindness");
        NAME_MAP.put("NIGHT_VISION", "night_vision");
        NAME_MAP.put("HUNGER", "hunger");
        NAME_MAP.put("WEAKNESS", "weakness");
        NAME_MAP.put("POISON", "poison");
        NAME_MAP.put("WITHER", "wither");
        NAME_MAP.put("HEALTH_BOOST", "health_boost");
        NAME_MAP.put("ABSORPTION", "absorption");
        NAME_MAP.put("SATURATION", "saturation");
        NAME_MAP.put("GLOWING", "glowing");
        NAME_MAP.put("LEVITATION", "levitation");
        NAME_MAP.put("LUCK", "luck");
        NAME_MAP.put("BAD_LUCK", "unluck");
        NAME_MAP.put("SLOW_FALLING", "slow_falling");
        NAME_MAP.put("CONDUIT_POWER", "conduit_power");
        NAME_MAP.put("DOLPHINS_GRACE", "dolphins_grace");
        NAME_MAP.put("BAD_OMEN", "bad_omen");
        NAME_MAP.put("HERO_OF_THE_VILLAGE", "hero_of_the_village");
        NAME_MAP.put("DARKNESS", "darkness");
        NAME_MAP.put("TRIAL_OMEN", "trial_omen");
        NAME_MAP.put("RAID_OMEN", "raid_omen");
        NAME_MAP.put("WIND_CHARGED", "wind_charged");
        NAME_MAP.put("WEAVING", "weaving");
        NAME_MAP.put("OOZING", "oozing");
        NAME_MAP.put("INFESTED", "infested");
    }

    public TrimEffectManager(ArmorTrimEffects plugin) {
        this.plugin = plugin;
    }

    public void loadTrims() {
        trimEffectTypes.clear();
        // Both maps are emptied first, so trims deleted from the config disappear on reload. The
        // getters hand out these same objects, so readers see the new contents.
        trimEffectAmplifiers.clear();

        ConfigurationSection section = plugin.getConfig().getConfigurationSection("trims");
        // A missing section leaves both maps empty, so no trim grants any effect.
        if (section == null) {
            plugin.getLogger().warning("No 'trims' section found in config.yml!");
            return;
        }

        for (String trimName : section.getKeys(false)) {
            // Example: trims.sentry listing speed,1 and strength,0 yields [speed, strength] and
            // [1, 0] under the key SENTRY.
            List<String> entries = section.getStringList(trimName);
            List<PotionEffectType> types = new ArrayList<>();
            List<Integer> amplifiers = new ArrayList<>();

            for (String entry : entries) {
                String[] parts = entry.trim().split(",");
                // An entry without exactly one comma is skipped with a warning, so speed alone or
                // speed,1,2 is ignored.
                if (parts.length != 2) {
                    plugin.getLogger().warning("Invalid format for trim '" + trimName + "': " + entry);
                    continue;
                }
                String effectName = parts[0].trim().toUpperCase();
                int amplifier;

                try {
                    // Whitespace around both parts is trimmed, so " speed , 1 " still parses.
                    amplifier = Integer.parseInt(parts[1].trim());
                } catch (NumberFormatException e) {
                    plugin.getLogger().warning("Invalid amplifier for trim '" + trimName + "'");
                    continue;
                }

                // Map config names to registry keys, falling back to the lowercased name
                String key = NAME_MAP.getOrDefault(effectName, effectName.toLowerCase());

                // Looks up minecraft:<key>, so names missing from NAME_MAP still work if their
                // lower-cased form is a vanilla effect key.
                PotionEffectType effectType = Registry.EFFECT.get(NamespacedKey.minecraft(key));
                if (effectType == null) {
                    plugin.getLogger().warning("Unknown effect '" + effectName + "' for trim '" + trimName + "'");
                    continue;
                }

                types.add(effectType);
                amplifiers.add(amplifier);
            }

            // A trim whose entries all failed is left out, so EffectTask treats it as
            // unconfigured.
            if (!types.isEmpty()) {
                // The key is upper-cased to match the upper-cased trim pattern that EffectTask
                // reads from armor.
                trimEffectTypes.put(trimName.toUpperCase(), types);
                trimEffectAmplifiers.put(trimName.toUpperCase(), amplifiers);
                plugin.getLogger().info("Loaded trim: " + trimName + " with " + types.size() + " effect(s)");
            }
        }

        plugin.getLogger().info("Loaded " + trimEffectTypes.size() + " trim(s).");
    }

    public Map<String, List<PotionEffectType>> getTrimEffectTypes() {
        // Returns the live maps rather than copies, and their contents change on the next
        // loadTrims.
        return trimEffectTypes;
    }

    public Map<String, List<Integer>> getTrimEffectAmplifiers() {
        return trimEffectAmplifiers;
    }
}
