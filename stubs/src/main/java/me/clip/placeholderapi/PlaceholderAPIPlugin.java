package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for PlaceholderAPI's plugin: keeps the registered expansions by identifier, ignoring case. */
public class PlaceholderAPIPlugin extends JavaPlugin {
    private final Map<String, PlaceholderExpansion> expansions = new HashMap<>();

    public void addExpansion(PlaceholderExpansion expansion) {
        expansions.put(expansion.getIdentifier().toLowerCase(), expansion);
    }

    public PlaceholderExpansion getExpansion(String identifier) {
        return expansions.get(identifier.toLowerCase());
    }
}
