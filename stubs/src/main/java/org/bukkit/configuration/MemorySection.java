package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/** Stand-in for Bukkit's MemorySection: a LinkedHashMap of values where nested maps are sections. */
public class MemorySection implements ConfigurationSection {
    private final Map<String, Object> map = new LinkedHashMap<>();

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof MemorySection section) {
                section.getKeys(true).forEach(sub -> keys.add(key + "." + sub));
            }
        });
        return keys;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    /** Whether the path has a value of its own, not counting defaults. */
    public boolean isSet(String path) {
        return find(path) != null;
    }

    @Override
    public Object get(String path) {
        return find(path);
    }

    private Object find(String path) {
        String[] keys = path.split("\\.");
        MemorySection parent = parent(keys, false);
        return parent == null ? null : parent.map.get(keys[keys.length - 1]);
    }

    /** Null removes the key. */
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        MemorySection parent = parent(keys, value != null);
        if (value != null) {
            parent.map.put(keys[keys.length - 1], wrap(value));
        } else if (parent != null) {
            parent.map.remove(keys[keys.length - 1]);
        }
    }

    /** The section holding the last of the keys, made on the way when create is set; null when there is none. */
    private MemorySection parent(String[] keys, boolean create) {
        MemorySection section = this;
        for (int i = 0; i < keys.length - 1 && section != null; i++) {
            if (section.map.get(keys[i]) instanceof MemorySection next) {
                section = next;
            } else if (create) {
                MemorySection next = new MemorySection();
                section.map.put(keys[i], next);
                section = next;
            } else {
                section = null;
            }
        }
        return section;
    }

    protected void replace(Map<?, ?> values) {
        map.clear();
        values.forEach((key, value) -> {
            if (value != null) {
                map.put(String.valueOf(key), wrap(value));
            }
        });
    }

    private static Object wrap(Object value) {
        if (value instanceof MemorySection section) {
            value = section.toMap();
        }
        if (value instanceof Map<?, ?> values) {
            MemorySection section = new MemorySection();
            section.replace(values);
            return section;
        }
        return value;
    }

    protected Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        map.forEach((key, value) -> out.put(key, value instanceof MemorySection section ? section.toMap() : value));
        return out;
    }

    @Override
    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        // A section gives def in this stub, unlike Bukkit, which gives the section's toString.
        return value == null || value instanceof ConfigurationSection ? def : value.toString();
    }

    @Override
    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }

    public long getLong(String path) {
        return get(path) instanceof Number number ? number.longValue() : 0L;
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    @Override
    public List<String> getStringList(String path) {
        // This stub turns every non-null element into text, maps and lists included, unlike
        // Bukkit, which keeps only strings and primitive wrappers.
        return get(path) instanceof List<?> list
                ? list.stream().filter(Objects::nonNull).map(String::valueOf).collect(Collectors.toCollection(ArrayList::new))
                : new ArrayList<>();
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }
}
