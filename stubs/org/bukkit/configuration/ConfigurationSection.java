// Stand-in for Bukkit's ConfigurationSection: a part of a YAML configuration, read and written by dotted paths.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {

    String getName();

    Set<String> getKeys(boolean deep);

    Object get(String path);

    void set(String path, Object value);

    boolean isString(String path);

    boolean isConfigurationSection(String path);

    ConfigurationSection getConfigurationSection(String path);

    String getString(String path);

    String getString(String path, String def);

    int getInt(String path);

    int getInt(String path, int def);

    double getDouble(String path);

    List<String> getStringList(String path);
}
