package org.bukkit;

import org.bukkit.generator.WorldInfo;

/** Stand-in for Bukkit's World. */
public interface World extends WorldInfo {
}
