package com.calvario.infiniteannouncements.core.utils;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Starts bStats for the plugin under its service id.
 */
public class Metrics {

    public Metrics(JavaPlugin plugin, int serviceId) {
        new org.bstats.bukkit.Metrics(plugin, serviceId);
    }
}
