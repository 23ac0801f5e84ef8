package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Stand-in for Bukkit's MemorySection: a LinkedHashMap of values where nested maps are sections. Values missing
 * here are looked up in the root's defaults (see {@link #addDefault}).
 */
public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final MemorySection root;
    private final String path;
    private MemorySection defaults;

    protected MemorySection() {
        this.root = this;
        this.path = "";
    }

    protected MemorySection(MemorySection parent, String key) {
        this.root = parent.root;
        this.path = parent.path.isEmpty() ? key : parent.path + "." + key;
    }

    public void addDefault(String path, Object value) {
        if (root.defaults == null) {
            root.defaults = new MemorySection();
        }
        root.defaults.set(this.path.isEmpty() ? path : this.path + "." + path, value);
    }

    protected MemorySection getDefaultSection() {
        return root.defaults;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        collect("", deep, keys);
        return keys;
    }

    private void collect(String prefix, boolean deep, Set<String> keys) {
        map.forEach((key, value) -> {
            keys.add(prefix + key);
            if (deep && value instanceof MemorySection section) {
                section.collect(prefix + key + ".", true, keys);
            }
        });
    }

    @Override
    public boolean contains(String path) {
        return get(path) != null;
    }

    @Override
    public boolean isSet(String path) {
        return find(path) != null;
    }

    private Object find(String path) {
        MemorySection section = this;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.map.get(keys[i]) instanceof MemorySection next)) {
                return null;
            }
            section = next;
        }
        return section.map.get(keys[keys.length - 1]);
    }

    @Override
    public Object get(String path) {
        return get(path, null);
    }

    @Override
    public Object get(String path, Object def) {
        Object value = find(path);
        if (value == null && root.defaults != null) {
            value = root.defaults.find(this.path.isEmpty() ? path : this.path + "." + path);
        }
        return value != null ? value : def;
    }

    @Override
    public void set(String path, Object value) {
        MemorySection section = this;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            if (section.map.get(keys[i]) instanceof MemorySection next) {
                section = next;
            } else if (value == null) {
                return;
            } else {
                MemorySection next = new MemorySection(section, keys[i]);
                section.map.put(keys[i], next);
                section = next;
            }
        }
        String last = keys[keys.length - 1];
        if (value == null) {
            section.map.remove(last);
        } else {
            section.map.put(last, section.wrap(last, value));
        }
    }

    protected Object wrap(String key, Object value) {
        if (value instanceof MemorySection section) {
            value = section.toMap();
        }
        if (value instanceof Map<?, ?> values) {
            MemorySection section = new MemorySection(this, key);
            values.forEach((k, v) -> {
                if (v != null) {
                    section.map.put(String.valueOf(k), section.wrap(String.valueOf(k), v));
                }
            });
            return section;
        }
        return value;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        map.forEach((key, value) -> out.put(key, value instanceof MemorySection section ? section.toMap() : value));
        return out;
    }

    @Override
    public String getString(String path) {
        return getString(path, null);
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path);
        return value == null || value instanceof ConfigurationSection ? def : value.toString();
    }

    @Override
    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }

    @Override
    public long getLong(String path) {
        return get(path) instanceof Number number ? number.longValue() : 0L;
    }

    @Override
    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    @Override
    public List<String> getStringList(String path) {
        if (!(get(path) instanceof List<?> list)) {
            return new ArrayList<>();
        }
        return list.stream().filter(Objects::nonNull).map(String::valueOf).collect(Collectors.toCollection(ArrayList::new));
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    @Override
    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }

    @Override
    public ConfigurationSection createSection(String path) {
        set(path, new LinkedHashMap<>());
        return getConfigurationSection(path);
    }
}
