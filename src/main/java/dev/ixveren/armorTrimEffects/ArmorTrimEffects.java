/*
 * Starts the plugin by writing the default config if none exists and loading the trim table. It
 * then hands one TrimEffectManager to both the EffectTask and the reload command, so a reload
 * changes what the running task grants.
 */
package dev.ixveren.armorTrimEffects;

import org.bukkit.plugin.java.JavaPlugin;

public class ArmorTrimEffects extends JavaPlugin {

    private TrimEffectManager trimEffectManager;

    @Override
    public void onEnable() {
        saveDefaultConfig();

        trimEffectManager = new TrimEffectManager(this);
        trimEffectManager.loadTrims();

        EffectTask effectTask = new EffectTask(this, trimEffectManager);
        getServer().getPluginManager().registerEvents(new ArmorListener(this, effectTask), this);
        // Starts with no delay and repeats every 10 ticks, which is twice a second at 20 ticks per
        // second.
        getServer().getScheduler().scheduleSyncRepeatingTask(this, effectTask, 0L, 10L);

        if (getCommand("armortrimeffects") != null) {
            getCommand("armortrimeffects").setExecutor(new ReloadCommand(this, trimEffectManager));
        } else {
            getLogger().warning("Command 'armortrimeffects' not found in plugin.yml!");
        }

        getLogger().info("ArmorTrimEffects enabled!");
    }

    @Override
    public void onDisable() {
        getLogger().info("ArmorTrimEffects disabled!");
    }
}
