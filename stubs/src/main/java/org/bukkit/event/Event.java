package org.bukkit.event;

/** Stand-in for Bukkit's Event: something listeners are told about. */
public abstract class Event {
}
