package com.calvario.infiniteannouncements.core.guis;

import com.calvario.infiniteannouncements.core.utils.ChatUtils;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.Plugin;

/**
 * Makes menus and runs their buttons: a click in a menu never moves an item.
 */
public class ZachGUI implements Listener {

    public ZachGUI(Plugin plugin) {
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /** A menu with the coloured title and that many rows. */
    public ZMenu create(String title, int rows) {
        return new ZMenu(ChatUtils.color(title), rows);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (event.getInventory() != null && event.getInventory().getHolder() instanceof ZMenu) {
            event.setCancelled(true);
            ((ZMenu) event.getInventory().getHolder()).click(event);
        }
    }
}
