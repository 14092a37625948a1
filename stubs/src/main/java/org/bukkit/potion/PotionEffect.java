// Stand-in for the Bukkit API: an effect of one type with its ticks left and amplifier.
package org.bukkit.potion;

public record PotionEffect(PotionEffectType getType, int getDuration, int getAmplifier, boolean isAmbient,
        boolean hasParticles, boolean hasIcon) {
}
