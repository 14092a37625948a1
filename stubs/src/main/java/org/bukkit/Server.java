// Stand-in for the Bukkit API's Server and the game server: loads a plug-in jar and plays the game from console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.inventory.meta.trim.ArmorTrim;
import org.bukkit.inventory.meta.trim.TrimPattern;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private static final List<String> SLOTS = List.of("helmet", "chestplate", "leggings", "boots");

    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PrintStream out;
    private final JavaPlugin plugin;

    // Loads and enables the plug-in that the class loader holds, with its data folder in pluginsFolder.
    public Server(ClassLoader loader, File pluginsFolder, PrintStream out)
            throws IOException, ReflectiveOperationException {
        this.out = out;
        this.plugin = JavaPlugin.load(this, loader, pluginsFolder);
    }

    // java -jar bukkit-stand-in-1.0.jar PLUGIN.jar, then console lines until stop.
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%n");
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()},
                Server.class.getClassLoader());
        Server server = new Server(loader, new File("plugins"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            server.handle(line);
        }
        server.stop();
    }

    public void stop() {
        // Only calls onDisable, so listeners and scheduled tasks stay registered, whereas Bukkit
        // cancels a disabled plug-in's tasks and unregisters its listeners.
        plugin.onDisable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public Player getPlayer(String name) {
        Player player = players.get(name);
        // Throws for a name that is not online, unlike Bukkit, which returns null.
        if (player == null) throw new IllegalArgumentException("unknown player " + name);
        return player;
    }

    // One console line; a line it cannot take prints a one-line error.
    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> players.put(words[1], new Player());
                case "equip" -> equip(getPlayer(words[1]), words[2], words[3]);
                case "totem" -> {
                    Player player = getPlayer(words[1]);
                    // The event cannot be cancelled here, unlike Bukkit's, and no totem effects
                    // follow the clearing, unlike the game.
                    pluginManager.callEvent(new EntityResurrectEvent(player));
                    // A resurrection clears all effects.
                    for (PotionEffect effect : List.copyOf(player.getActivePotionEffects())) {
                        player.removePotionEffect(effect.getType());
                    }
                }
                case "quit" -> {
                    pluginManager.callEvent(new PlayerQuitEvent(getPlayer(words[1])));
                    players.remove(words[1]);
                }
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "effects" -> {
                    for (PotionEffect e : getPlayer(words[1]).getActivePotionEffects()) {
                        out.printf("%s amplifier=%d ticks=%d ambient=%b particles=%b icon=%b%n", e.getType().getKey(),
                                e.getAmplifier(), e.getDuration(), e.isAmbient(), e.hasParticles(), e.hasIcon());
                    }
                }
                default -> command(words);
            }
        } catch (RuntimeException e) {
            out.println("Cannot take '" + line + "': " + e.getMessage());
        }
    }

    // A player's click on an armor slot that puts ITEM there: a trim pattern name, plain or none.
    private void equip(Player player, String slot, String item) {
        int index = SLOTS.indexOf(slot);
        if (index < 0) throw new IllegalArgumentException("unknown slot " + slot);
        ItemStack stack = item.equals("none") ? null : new ItemStack(new ArmorMeta(
                item.equals("plain") ? null : new ArmorTrim(new TrimPattern(NamespacedKey.minecraft(item)))));
        ItemStack[] armor = player.getInventory().getArmorContents();
        pluginManager.callEvent(new InventoryClickEvent(player, InventoryType.SlotType.ARMOR, armor[index], stack));
        armor[index] = stack;
    }

    // Each tick counts effects down, dropping those that run out, then runs the due tasks.
    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            for (Player player : players.values()) {
                for (PotionEffect e : List.copyOf(player.getActivePotionEffects())) {
                    player.removePotionEffect(e.getType());
                    // A duration of -1, which Bukkit treats as infinite, is dropped after one tick
                    // here.
                    if (e.getDuration() > 1) {
                        player.addPotionEffect(new PotionEffect(e.getType(), e.getDuration() - 1, e.getAmplifier(),
                                e.isAmbient(), e.hasParticles(), e.hasIcon()));
                    }
                }
            }
            scheduler.tick();
        }
    }

    // Any other line is a server command, run with the console as sender.
    private void command(String[] words) {
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) {
            out.println("Unknown command: " + words[0]);
            return;
        }
        // The executor's result is ignored, while Bukkit sends the plugin.yml usage message when
        // it is false; the lookup by name is also case-sensitive here, unlike Bukkit's.
        command.getExecutor().onCommand(out::println, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
