package org.bukkit.plugin;

import org.bukkit.event.Listener;

/** Stand-in for Bukkit's PluginManager: the loaded plugins and their listeners. */
public interface PluginManager {
    Plugin getPlugin(String name);

    boolean isPluginEnabled(String name);

    void registerEvents(Listener listener, Plugin plugin);
}
