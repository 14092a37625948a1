// Stand-in for the Bukkit API: lookups of the game's values by key.
package org.bukkit;

import org.bukkit.potion.PotionEffectType;

public interface Registry<T> {

    Registry<PotionEffectType> EFFECT = PotionEffectType.ALL::get;

    T get(NamespacedKey key);
}
