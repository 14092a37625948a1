// Stand-in for the Bukkit API: a section of a YAML file, read as SnakeYAML loads it.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

    private final Map<String, Object> values;

    public ConfigurationSection(Map<String, Object> values) {
        this.values = values;
    }

    // Keys in file order; only this level is read.
    public Set<String> getKeys(boolean deep) {
        return values.keySet();
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return values.get(path) instanceof Map<?, ?> map ? new ConfigurationSection((Map<String, Object>) map) : null;
    }

    public int getInt(String path, int def) {
        return values.get(path) instanceof Number number ? number.intValue() : def;
    }

    // An empty list for a value that is not a list.
    public List<String> getStringList(String path) {
        List<String> strings = new ArrayList<>();
        if (values.get(path) instanceof List<?> list) {
            for (Object item : list) {
                strings.add(String.valueOf(item));
            }
        }
        return strings;
    }
}
