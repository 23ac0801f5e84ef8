package com.calvario.infiniteannouncements.core.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A YAML configuration that can be completed from the plugin's bundled defaults when loaded.
 */
public class Config extends YamlConfiguration {

    /**
     * Loads the file, then adds each key of the defaults that the file lacks and, when it added
     * any, saves the file with the header ("" for none).
     */
    public void load(File file, InputStream defaults, String header) throws IOException, InvalidConfigurationException {
        load(file);
        if (defaults == null) {
            return;
        }
        YamlConfiguration bundled;
        try (InputStreamReader reader = new InputStreamReader(defaults, StandardCharsets.UTF_8)) {
            bundled = YamlConfiguration.loadConfiguration(reader);
        }
        boolean added = false;
        for (String key : bundled.getKeys(true)) {
            if (!bundled.isConfigurationSection(key) && !contains(key)) {
                set(key, bundled.get(key));
                added = true;
            }
        }
        if (added) {
            if (header != null && !header.isEmpty()) {
                options().header(header);
            }
            save(file);
        }
    }
}
