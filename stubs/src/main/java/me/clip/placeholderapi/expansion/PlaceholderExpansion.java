package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPIPlugin;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/** Stand-in for PlaceholderAPI's PlaceholderExpansion: answers the placeholders %identifier_params%. */
public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    /**
     * Always true here; PlaceholderAPI's default refuses when the required plugin is absent, which
     * this stub's register checks instead.
     */
    public boolean canRegister() {
        return true;
    }

    public boolean persist() {
        return false;
    }

    public String getRequiredPlugin() {
        return null;
    }

    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    public boolean register() {
        Plugin plugin = Bukkit.getPluginManager().getPlugin("PlaceholderAPI");
        if (!(plugin instanceof PlaceholderAPIPlugin placeholderApi) || !plugin.isEnabled() || !canRegister()
                || getRequiredPlugin() != null && !Bukkit.getPluginManager().isPluginEnabled(getRequiredPlugin())) {
            return false;
        }
        placeholderApi.addExpansion(this);
        return true;
    }
}
