package org.bukkit;

/** Stand-in for Bukkit's Location: a point in a world, which nothing reads back. */
public class Location {
    public Location(World world, double x, double y, double z) {
    }
}
