package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for Bukkit's JavaPlugin. The server's loader creates it through {@link #create}, which hands the
 * description, data folder, class loader and logger to the no-arg constructor.
 */
public abstract class JavaPlugin implements Plugin {
    private static Object[] pending;

    private final PluginDescriptionFile description;
    private final File dataFolder;
    private final ClassLoader loader;
    private final Logger logger;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private boolean enabled;

    public JavaPlugin() {
        // Outside create, pending is null and this throws a NullPointerException; Bukkit's
        // constructor instead requires the plugin's own class loader.
        description = (PluginDescriptionFile) pending[0];
        dataFolder = (File) pending[1];
        loader = (ClassLoader) pending[2];
        logger = (Logger) pending[3];
        description.getCommands().keySet().forEach(name -> commands.put(name.toLowerCase(), new PluginCommand(name, this)));
    }

    public static JavaPlugin create(Class<? extends JavaPlugin> main, PluginDescriptionFile description,
            File dataFolder, ClassLoader loader, Logger logger) throws ReflectiveOperationException {
        pending = new Object[] {description, dataFolder, loader, logger};
        try {
            return main.getDeclaredConstructor().newInstance();
        } finally {
            pending = null;
        }
    }

    /**
     * Public here, protected in Bukkit.
     */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    /**
     * Keys are only the plugin.yml command names, lowercased, so an alias gives null; Bukkit looks
     * the name up through the server's command map.
     */
    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public void saveResource(String resourcePath, boolean replace) {
        File out = new File(dataFolder, resourcePath);
        try (InputStream in = getResource(resourcePath)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            }
            if (out.exists() && !replace) {
                logger.warning("Could not save " + out.getName() + " to " + out + " because " + out.getName() + " already exists.");
                return;
            }
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // Bukkit logs this failure at SEVERE instead of throwing.
            throw new IllegalStateException("Could not save " + resourcePath, e);
        }
    }

    /** A resource of the plugin's own jar, or of the class path when it has no jar. */
    @Override
    public InputStream getResource(String filename) {
        try {
            URL url = loader instanceof URLClassLoader jar ? jar.findResource(filename) : loader.getResource(filename);
            return url == null ? null : url.openStream();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    @Override
    public String getName() {
        return description.getName();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
