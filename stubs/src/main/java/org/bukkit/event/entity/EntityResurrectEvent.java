// Stand-in for the Bukkit API: an entity saved from death by a totem.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

public record EntityResurrectEvent(LivingEntity getEntity) {
}
