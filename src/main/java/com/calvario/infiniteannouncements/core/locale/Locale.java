package com.calvario.infiniteannouncements.core.locale;

import com.calvario.infiniteannouncements.core.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import lombok.Getter;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * The messages of &lt;data folder&gt;/locales/&lt;name&gt;.yml: a "prefix" key and the message keys
 * (e.g. "command.reload").
 */
public class Locale {

    @Getter
    private final String name;
    private final File file;
    private final Logger logger;
    private YamlConfiguration messages = new YamlConfiguration();

    private Locale(Plugin plugin, String name, File file) {
        this.name = name;
        this.file = file;
        this.logger = new Logger(plugin.getName());
    }

    private static File file(Plugin plugin, String name) {
        return new File(plugin.getDataFolder(), "locales" + File.separator + name + ".yml");
    }

    /** Writes the bundled locales/&lt;name&gt;.yml into the data folder when it is missing there. */
    public static void loadDefaultLocale(Plugin plugin, String name) {
        File file = file(plugin, name);
        if (file.exists()) {
            return;
        }
        try (InputStream in = plugin.getResource("locales/" + name + ".yml")) {
            if (in == null) {
                new Logger(plugin.getName()).log("The plugin holds no locale " + name + ".", Logger.LogType.ERROR);
                return;
            }
            file.getParentFile().mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            new Logger(plugin.getName()).log("Could not write locale " + name + ": " + e.getMessage(), Logger.LogType.ERROR);
        }
    }

    /** The locale read from the data folder, or null (error logged) when it is missing or unreadable. */
    public static Locale loadLocale(Plugin plugin, String name) {
        File file = file(plugin, name);
        if (!file.exists()) {
            new Logger(plugin.getName()).log("Locale file " + file.getPath() + " does not exist.", Logger.LogType.ERROR);
            return null;
        }
        Locale locale = new Locale(plugin, name, file);
        return locale.reloadMessages() ? locale : null;
    }

    /** Reads the file again; false (error logged) when it can't be read. */
    public boolean reloadMessages() {
        YamlConfiguration loaded = new YamlConfiguration();
        try {
            loaded.load(file);
        } catch (IOException | InvalidConfigurationException e) {
            logger.log("Could not read locale " + name + ": " + e.getMessage(), Logger.LogType.ERROR);
            return false;
        }
        messages = loaded;
        return true;
    }

    /** The message at the key; a missing key gives the key itself as text. */
    public Message getMessage(String key) {
        return new Message(messages.getString("prefix", ""), messages.getString(key, key));
    }
}
