package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/** Stand-in for Bukkit's ConfigurationSection: values under dotted paths ("a.b.c"); nested maps are sections. */
public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);

    Object get(String path);

    String getString(String path);

    int getInt(String path);

    List<String> getStringList(String path);
}
