package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;
import org.bukkit.Server;

/** Stand-in for Bukkit's Plugin. */
public interface Plugin {
    File getDataFolder();

    Logger getLogger();

    PluginDescriptionFile getDescription();

    boolean isEnabled();

    String getName();

    Server getServer();

    InputStream getResource(String filename);

    void onEnable();

    void onDisable();
}
