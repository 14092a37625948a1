// Stand-in for the Bukkit API: a kind of potion effect; ALL holds the game's effects by key.
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

/**
 * Unlike Bukkit's class, this record has no constants such as SPEED, and types come only from ALL.
 */
public record PotionEffectType(NamespacedKey getKey) {

    public static final Map<NamespacedKey, PotionEffectType> ALL = new HashMap<>();
    static {
        for (String key : ("speed slowness haste mining_fatigue strength instant_health instant_damage jump_boost"
                + " nausea regeneration resistance fire_resistance water_breathing invisibility blindness"
                + " night_vision hunger weakness poison wither health_boost absorption saturation glowing"
                + " levitation luck unluck slow_falling conduit_power dolphins_grace bad_omen"
                + " hero_of_the_village darkness trial_omen raid_omen wind_charged weaving oozing infested")
                .split(" ")) {
            ALL.put(NamespacedKey.minecraft(key), new PotionEffectType(NamespacedKey.minecraft(key)));
        }
    }
}
