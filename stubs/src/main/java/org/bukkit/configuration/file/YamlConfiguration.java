package org.bukkit.configuration.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.stream.Collectors;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

/** Stand-in for Bukkit's YamlConfiguration: a file configuration in YAML (block style), through snakeyaml. */
public class YamlConfiguration extends FileConfiguration {
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public YamlConfigurationOptions options() {
        return options;
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (IOException | InvalidConfigurationException e) {
            System.err.println("Cannot load " + file + ": " + e);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try (BufferedReader in = new BufferedReader(reader)) {
            config.loadFromString(in.lines().collect(Collectors.joining("\n")));
        } catch (IOException | InvalidConfigurationException | UncheckedIOException e) {
            System.err.println("Cannot load configuration from stream: " + e);
        }
        return config;
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object data;
        try {
            data = new Yaml(new SafeConstructor(new LoaderOptions())).load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e.getMessage(), e);
        }
        if (data != null && !(data instanceof Map)) {
            throw new InvalidConfigurationException("Top level is not a map");
        }
        map.clear();
        if (data != null) {
            ((Map<?, ?>) data).forEach((key, value) -> {
                if (value != null) {
                    map.put(String.valueOf(key), wrap(String.valueOf(key), value));
                }
            });
        }
    }

    @Override
    public String saveToString() {
        Map<String, Object> data = toMap();
        MemorySection defaults = getDefaultSection();
        if (options.copyDefaults() && defaults != null) {
            merge(data, defaults.toMap());
        }
        DumperOptions dump = new DumperOptions();
        dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dump.setIndent(2);
        dump.setSplitLines(false);
        StringBuilder out = new StringBuilder();
        if (options.header() != null) {
            options.header().lines().forEach(line -> out.append(("# " + line).stripTrailing()).append('\n'));
        }
        if (!data.isEmpty()) {
            out.append(new Yaml(dump).dump(data));
        }
        return out.toString();
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> target, Map<String, Object> defaults) {
        defaults.forEach((key, value) -> {
            Object own = target.get(key);
            if (own == null) {
                target.put(key, value);
            } else if (own instanceof Map && value instanceof Map) {
                merge((Map<String, Object>) own, (Map<String, Object>) value);
            }
        });
    }
}
