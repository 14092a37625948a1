// Stand-in for the Bukkit API: a player leaving the server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public record PlayerQuitEvent(Player getPlayer) {
}
