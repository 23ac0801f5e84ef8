package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/**
 * Stand-in for Bukkit's PluginDescriptionFile: what a plugin.yml says (name, version, main, softdepend, commands,
 * permission defaults).
 */
public final class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final List<String> softDepend = new ArrayList<>();
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();
    private final Map<String, String> permissionDefaults = new LinkedHashMap<>();

    public PluginDescriptionFile(String name, String version, String main) {
        this.name = name;
        this.version = version;
        this.main = main;
    }

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> yml = new Yaml(new SafeConstructor(new LoaderOptions())).load(stream);
        if (yml == null || yml.get("name") == null || yml.get("main") == null) {
            throw new IllegalArgumentException("plugin.yml needs a name and a main class");
        }
        this.name = String.valueOf(yml.get("name"));
        this.version = String.valueOf(yml.get("version"));
        this.main = String.valueOf(yml.get("main"));
        if (yml.get("softdepend") instanceof List<?> list) {
            list.forEach(dependency -> softDepend.add(String.valueOf(dependency)));
        }
        if (yml.get("commands") instanceof Map<?, ?> map) {
            map.forEach((command, properties) -> commands.put(String.valueOf(command),
                    properties instanceof Map ? (Map<String, Object>) properties : new LinkedHashMap<>()));
        }
        if (yml.get("permissions") instanceof Map<?, ?> map) {
            map.forEach((node, properties) -> permissionDefaults.put(String.valueOf(node),
                    properties instanceof Map<?, ?> p && p.get("default") != null
                            ? String.valueOf(p.get("default")).toLowerCase() : "op"));
        }
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getFullName() {
        return name + " v" + version;
    }

    public String getMain() {
        return main;
    }

    public List<String> getSoftDepend() {
        return softDepend;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }

    public Map<String, String> getPermissionDefaults() {
        return permissionDefaults;
    }
}
