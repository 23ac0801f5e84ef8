package com.calvario.infiniteannouncements.core.utils;

import org.bukkit.Bukkit;

/**
 * The Minecraft versions the core tells apart, read from the running server each time.
 */
public enum ServerVersion {
    V1_8, V1_9, V1_10, V1_11, V1_12, V1_13, V1_14, V1_15, V1_16, V1_17, V1_18, V1_19, V1_20, V1_21;

    /** From Bukkit.getBukkitVersion(), e.g. "1.21.4-R0.1-SNAPSHOT" gives V1_21; clamped to the known range. */
    public static ServerVersion getServerVersion() {
        String[] parts = Bukkit.getBukkitVersion().split("-")[0].split("\\.");
        ServerVersion[] versions = values();
        if (!parts[0].equals("1") || parts.length < 2) {
            return versions[versions.length - 1];
        }
        int index = Integer.parseInt(parts[1]) - 8;
        return versions[Math.max(0, Math.min(versions.length - 1, index))];
    }

    public static boolean isServerVersionAtLeast(ServerVersion version) {
        return getServerVersion().ordinal() >= version.ordinal();
    }

    public static boolean isServerVersionBelow(ServerVersion version) {
        return getServerVersion().ordinal() < version.ordinal();
    }
}
