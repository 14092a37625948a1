// Stand-in for the Bukkit API: a plug-in's main class, with its data folder, config.yml, commands and logger.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

    private Server server;
    private File dataFolder;
    private Logger logger;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private ConfigurationSection config;

    // As a server loads a plug-in: reads plugin.yml through the class loader, creates its main class
    // with the data folder plugins/<name>/ and a command for each one declared, and enables it.
    public static JavaPlugin load(Server server, ClassLoader loader, File pluginsFolder)
            throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.server = server;
        plugin.dataFolder = new File(pluginsFolder, name);
        plugin.logger = Logger.getLogger(name);
        if (description.get("commands") instanceof Map<?, ?> commands) {
            for (Object command : commands.keySet()) {
                plugin.commands.put((String) command, new PluginCommand());
            }
        }
        plugin.onEnable();
        return plugin;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return logger;
    }

    // Null when plugin.yml declares no such command.
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    // Copies the plug-in's own config.yml into its data folder only when none is there.
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void reloadConfig() {
        try (InputStream in = new FileInputStream(new File(dataFolder, "config.yml"))) {
            config = new ConfigurationSection(new Yaml().load(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public ConfigurationSection getConfig() {
        if (config == null) reloadConfig();
        return config;
    }
}
