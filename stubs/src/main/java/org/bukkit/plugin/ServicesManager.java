package org.bukkit.plugin;

/** Stand-in for Bukkit's ServicesManager: providers that plugins register and look up by class. */
public interface ServicesManager {
    <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority);

    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
