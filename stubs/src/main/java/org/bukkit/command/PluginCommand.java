package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/** Stand-in for Bukkit's PluginCommand: a plugin.yml command with the executor and completer its plugin sets. */
public final class PluginCommand extends Command {
    private final Plugin plugin;
    /**
     * Null here until setExecutor is called, unlike Bukkit, where the owning plugin is the default
     * executor.
     */
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.plugin = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    public TabCompleter getTabCompleter() {
        return completer;
    }

    public Plugin getPlugin() {
        return plugin;
    }
}
