package org.bukkit.generator;

/** Stand-in for Bukkit's WorldInfo: a world's name. */
public interface WorldInfo {
    String getName();
}
