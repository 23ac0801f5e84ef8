package org.bukkit.plugin;

/** Stand-in for Bukkit's ServicesManager: providers that plugins look up by class. */
public interface ServicesManager {
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
