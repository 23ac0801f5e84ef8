/*
 * Declares only a few of the server calls; Bukkit's Server interface has many more methods.
 */
package org.bukkit;

import java.util.Collection;
import java.util.List;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for Bukkit's Server: the running server's players, worlds, scheduler, plugins and services. */
public interface Server {
    Collection<? extends Player> getOnlinePlayers();

    BukkitScheduler getScheduler();

    PluginManager getPluginManager();

    ServicesManager getServicesManager();

    World getWorld(String name);

    List<World> getWorlds();

    Player getPlayer(String name);

    ConsoleCommandSender getConsoleSender();

    String getName();

    String getVersion();

    String getBukkitVersion();

    boolean getOnlineMode();

    Inventory createInventory(InventoryHolder owner, int size, String title);
}
