// Stand-in for Bukkit's MemoryConfiguration and MemorySection: a configuration kept in nested maps, in file order.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemoryConfiguration implements ConfigurationSection {

    protected final Map<String, Object> map;
    private final String name;

    public MemoryConfiguration() {
        this(new LinkedHashMap<>(), "");
    }

    private MemoryConfiguration(Map<String, Object> map, String name) {
        this.map = map;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof Map)
                for (String subKey : getConfigurationSection(key).getKeys(true))
                    keys.add(key + "." + subKey);
        });
        return keys;
    }

    private Object getRaw(String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map))
                return null;
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public Object get(String path) {
        Object value = getRaw(path);
        if (value instanceof Map)
            return new MemoryConfiguration((Map<String, Object>) value, path.substring(path.lastIndexOf('.') + 1));
        return value;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> parent = map;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = parent.get(keys[i]);
            if (!(child instanceof Map))
                parent.put(keys[i], child = new LinkedHashMap<String, Object>());
            parent = (Map<String, Object>) child;
        }
        if (value instanceof MemoryConfiguration)
            value = new LinkedHashMap<>(((MemoryConfiguration) value).map);
        // A null value stays as a key mapped to null, so getKeys still lists it, unlike Bukkit,
        // where setting null removes the path.
        parent.put(keys[keys.length - 1], value);
    }

    public boolean isString(String path) {
        return getRaw(path) instanceof String;
    }

    public boolean isConfigurationSection(String path) {
        return getRaw(path) instanceof Map;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = getRaw(path);
        return value == null || value instanceof Map ? def : value.toString();
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        Object value = getRaw(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public double getDouble(String path) {
        Object value = getRaw(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = getRaw(path);
        if (value instanceof List)
            for (Object line : (List<?>) value)
                list.add(String.valueOf(line));
        return list;
    }
}
