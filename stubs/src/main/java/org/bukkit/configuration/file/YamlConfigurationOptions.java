package org.bukkit.configuration.file;

/** Stand-in for Bukkit's YamlConfigurationOptions: the header written on save and whether defaults are saved. */
public class YamlConfigurationOptions {
    private String header;
    private boolean copyDefaults;

    YamlConfigurationOptions() {
    }

    public YamlConfigurationOptions header(String header) {
        this.header = header;
        return this;
    }

    public String header() {
        return header;
    }

    public YamlConfigurationOptions copyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
        return this;
    }

    public boolean copyDefaults() {
        return copyDefaults;
    }
}
