package org.bukkit.event;

/** Stand-in for Bukkit's Listener: marks a class whose {@link EventHandler} methods receive events. */
public interface Listener {
}
