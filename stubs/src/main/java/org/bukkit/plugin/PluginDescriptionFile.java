package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/**
 * Stand-in for Bukkit's PluginDescriptionFile: what a plugin.yml says (name, version, main, softdepend, commands
 * with their aliases, permissions granted by default).
 */
public final class PluginDescriptionFile {
    private final Map<?, ?> yml;

    public PluginDescriptionFile(InputStream stream) {
        yml = new Yaml(new SafeConstructor(new LoaderOptions())).load(stream);
        // Only name and main are required and this throws IllegalArgumentException; Bukkit throws
        // InvalidDescriptionException and also requires a version, which here reads as "null" when
        // missing.
        if (yml == null || yml.get("name") == null || yml.get("main") == null) {
            throw new IllegalArgumentException("plugin.yml needs a name and a main class");
        }
    }

    public String getName() {
        return String.valueOf(yml.get("name"));
    }

    public String getVersion() {
        return String.valueOf(yml.get("version"));
    }

    public String getFullName() {
        return getName() + " v" + getVersion();
    }

    public String getMain() {
        return String.valueOf(yml.get("main"));
    }

    public List<String> getSoftDepend() {
        return strings(yml.get("softdepend"));
    }

    /** Each command's name and its aliases. */
    public Map<String, List<String>> getCommands() {
        Map<String, List<String>> commands = new LinkedHashMap<>();
        if (yml.get("commands") instanceof Map<?, ?> map) {
            map.forEach((name, properties) -> commands.put(String.valueOf(name),
                    strings(properties instanceof Map<?, ?> values ? values.get("aliases") : null)));
        }
        return commands;
    }

    /** The permissions with {@code default: true}, which every player has. */
    public List<String> getDefaultPermissions() {
        // Only a literal true default counts; Bukkit's op and not-op defaults are not collected.
        return yml.get("permissions") instanceof Map<?, ?> map ? map.entrySet().stream()
                .filter(entry -> entry.getValue() instanceof Map<?, ?> values && "true".equals(String.valueOf(values.get("default"))))
                .map(entry -> String.valueOf(entry.getKey())).toList() : List.of();
    }

    private static List<String> strings(Object value) {
        return value instanceof List<?> list ? list.stream().map(String::valueOf).toList()
                : value == null ? List.of() : List.of(String.valueOf(value));
    }
}
