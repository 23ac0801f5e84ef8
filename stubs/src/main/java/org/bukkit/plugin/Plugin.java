/*
 * Declares only a handful of the methods of Bukkit's Plugin interface.
 */
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

/** Stand-in for Bukkit's Plugin. */
public interface Plugin {
    File getDataFolder();

    Logger getLogger();

    PluginDescriptionFile getDescription();

    boolean isEnabled();

    String getName();

    InputStream getResource(String filename);
}
