package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for Bukkit's JavaPlugin. The server's loader creates it through {@link #create}, which hands the
 * description, data folder, class loader and log handler to the no-arg constructor.
 */
public abstract class JavaPlugin implements Plugin {
    private static final ThreadLocal<Object[]> PENDING = new ThreadLocal<>();

    private final PluginDescriptionFile description;
    private final File dataFolder;
    private final ClassLoader loader;
    private final Logger logger = Logger.getAnonymousLogger();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private FileConfiguration config;
    private boolean enabled;

    public JavaPlugin() {
        Object[] pending = PENDING.get();
        if (pending == null) {
            throw new IllegalStateException("A plugin is created by the server's plugin loader");
        }
        description = (PluginDescriptionFile) pending[0];
        dataFolder = (File) pending[1];
        loader = (ClassLoader) pending[2];
        logger.setUseParentHandlers(false);
        logger.addHandler((Handler) pending[3]);
        description.getCommands().forEach((name, properties) -> {
            PluginCommand command = new PluginCommand(name, this);
            Object aliases = properties.get("aliases");
            List<String> names = new ArrayList<>();
            if (aliases instanceof List<?> list) {
                list.forEach(alias -> names.add(String.valueOf(alias)));
            } else if (aliases != null) {
                names.add(String.valueOf(aliases));
            }
            command.setAliases(names);
            commands.put(name.toLowerCase(), command);
        });
    }

    public static JavaPlugin create(Class<? extends JavaPlugin> main, PluginDescriptionFile description,
            File dataFolder, ClassLoader loader, Handler logHandler) throws ReflectiveOperationException {
        PENDING.set(new Object[] {description, dataFolder, loader, logHandler});
        try {
            return main.getDeclaredConstructor().newInstance();
        } finally {
            PENDING.remove();
        }
    }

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

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            File file = new File(dataFolder, "config.yml");
            config = file.exists() ? YamlConfiguration.loadConfiguration(file) : new YamlConfiguration();
            InputStream in = getResource("config.yml");
            if (in != null) {
                YamlConfiguration defaults = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
                for (String path : defaults.getKeys(true)) {
                    if (!defaults.isConfigurationSection(path)) {
                        config.addDefault(path, defaults.get(path));
                    }
                }
            }
        }
        return config;
    }

    public void saveResource(String resourcePath, boolean replace) {
        String path = resourcePath.replace('\\', '/');
        File out = new File(dataFolder, path);
        try (InputStream in = getResource(path)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
            }
            if (out.exists() && !replace) {
                logger.warning("Could not save " + out.getName() + " to " + out + " because " + out.getName() + " already exists.");
                return;
            }
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("Could not save " + path, e);
        }
    }

    @Override
    public InputStream getResource(String filename) {
        try {
            URL url = loader instanceof URLClassLoader own ? own.findResource(filename) : null;
            if (url == null) {
                url = loader.getResource(filename);
            }
            if (url == null) {
                return null;
            }
            var connection = url.openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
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

    @Override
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
