/*
 * Handles the armortrimeffects command. A missing first argument, or any argument other than
 * reload, gets a usage message, while reload rereads config.yml and rebuilds the trim table.
 */
package dev.ixveren.armorTrimEffects;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ReloadCommand implements CommandExecutor {

    private final ArmorTrimEffects plugin;
    private final TrimEffectManager trimEffectManager;

    public ReloadCommand(ArmorTrimEffects plugin, TrimEffectManager trimEffectManager) {
        this.plugin = plugin;
        this.trimEffectManager = trimEffectManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0 || !args[0].equalsIgnoreCase("reload")) {
            sender.sendMessage("§eUsage: /armortrimeffects reload");
            return true;
        }

        // The config must be reread before loadTrims, which reads plugin.getConfig(). Returning
        // true in both branches keeps Bukkit from sending its own usage reply.
        plugin.reloadConfig();
        trimEffectManager.loadTrims();
        sender.sendMessage("§aArmorTrimEffects config reloaded!");
        return true;
    }
}
