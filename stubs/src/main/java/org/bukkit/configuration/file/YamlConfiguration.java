package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Stand-in for Bukkit's YamlConfiguration: a configuration in a UTF-8 YAML file (block style), through snakeyaml.
 * Values missing here are looked up in the defaults (see {@link #addDefault}).
 */
public class YamlConfiguration extends MemorySection {
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();
    private final MemorySection defaults = new MemorySection();

    public YamlConfigurationOptions options() {
        return options;
    }

    public void addDefault(String path, Object value) {
        defaults.set(path, value);
    }

    @Override
    public Object get(String path) {
        Object value = super.get(path);
        return value != null ? value : defaults.get(path);
    }

    /** The file's configuration; an empty one, with the error logged, when the file is missing or broken. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (IOException | InvalidConfigurationException e) {
            // This stub also reports a missing file, unlike Bukkit, which stays silent when the
            // file is not found. Errors go to standard error here rather than the server log.
            System.err.println("Cannot load " + file + ": " + e);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try (reader) {
            config.load(reader);
        } catch (IOException | InvalidConfigurationException e) {
            System.err.println("Cannot load configuration from stream: " + e);
        }
        return config;
    }

    public void load(File file) throws IOException, InvalidConfigurationException {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            load(reader);
        }
    }

    private void load(Reader reader) throws InvalidConfigurationException {
        Object data;
        try {
            data = new Yaml(new SafeConstructor(new LoaderOptions())).load(reader);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e.getMessage(), e);
        }
        if (data != null && !(data instanceof Map)) {
            throw new InvalidConfigurationException("Top level is not a map", null);
        }
        replace(data == null ? Map.of() : (Map<?, ?>) data);
    }

    /** Writes the header as "# " lines, then the content, which copyDefaults first completes from the defaults. */
    public void save(File file) throws IOException {
        if (options.copyDefaults) {
            for (String path : defaults.getKeys(true)) {
                if (!isSet(path) && !defaults.isConfigurationSection(path)) {
                    set(path, defaults.get(path));
                }
            }
        }
        Map<String, Object> data = toMap();
        DumperOptions dump = new DumperOptions();
        dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dump.setSplitLines(false);
        StringBuilder out = new StringBuilder();
        if (options.header != null) {
            options.header.lines().forEach(line -> out.append(("# " + line).stripTrailing()).append('\n'));
        }
        if (!data.isEmpty()) {
            out.append(new Yaml(dump).dump(data));
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), out);
    }

    public void save(String file) throws IOException {
        save(new File(file));
    }
}
