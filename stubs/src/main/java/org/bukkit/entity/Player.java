// Stand-in for the Bukkit API: an online player with armor slots and potion effects.
package org.bukkit.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements HumanEntity {

    private final UUID uniqueId = UUID.randomUUID();
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();

    public UUID getUniqueId() {
        return uniqueId;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public PotionEffect getPotionEffect(PotionEffectType type) {
        return effects.get(type);
    }

    // One effect per type: a new one replaces the old.
    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return effects.values();
    }
}
