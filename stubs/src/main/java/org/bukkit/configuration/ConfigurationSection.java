package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/** Stand-in for Bukkit's ConfigurationSection: values under dotted paths ("a.b.c"); nested maps are sections. */
public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);

    boolean contains(String path);

    boolean isSet(String path);

    Object get(String path);

    Object get(String path, Object def);

    void set(String path, Object value);

    String getString(String path);

    String getString(String path, String def);

    int getInt(String path);

    long getLong(String path);

    boolean getBoolean(String path);

    boolean getBoolean(String path, boolean def);

    List<String> getStringList(String path);

    ConfigurationSection getConfigurationSection(String path);

    boolean isConfigurationSection(String path);

    ConfigurationSection createSection(String path);
}
