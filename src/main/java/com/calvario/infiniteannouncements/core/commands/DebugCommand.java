/*
 * Answers the plugin.yml command named after the plugin, lower-cased, followed by "debug". It
 * sends four coloured lines: plugin name and version, core version, server name and version, and
 * the running Java version. The constructor registers it, so creating one is enough.
 */
package com.calvario.infiniteannouncements.core.commands;

import com.calvario.infiniteannouncements.core.ZachCore;
import com.calvario.infiniteannouncements.core.utils.ChatUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin.yml command "&lt;plugin name&gt;debug": tells the sender the plugin, core, server and Java
 * versions.
 */
public class DebugCommand implements CommandExecutor {

    private final Plugin plugin;

    public DebugCommand(Plugin plugin) {
        this.plugin = plugin;
        // The plugin must be a JavaPlugin for the cast. A plugin named "InfiniteAnnouncements"
        // needs "infiniteannouncementsdebug" in plugin.yml.
        PluginCommand command = ((JavaPlugin) plugin).getCommand(plugin.getName().toLowerCase() + "debug");
        // When plugin.yml lacks the command, nothing is registered and nothing is logged.
        if (command != null) {
            command.setExecutor(this);
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        sender.sendMessage(ChatUtils.color("&6Plugin: &e" + plugin.getName() + " " + plugin.getDescription().getVersion()));
        sender.sendMessage(ChatUtils.color("&6Core version: &e" + ZachCore.getCoreVersion()));
        sender.sendMessage(ChatUtils.color("&6Server: &e" + Bukkit.getName() + " " + Bukkit.getVersion()));
        sender.sendMessage(ChatUtils.color("&6Java version: &e" + System.getProperty("java.version")));
        // Returning true keeps Bukkit from printing the command's usage text.
        return true;
    }
}
