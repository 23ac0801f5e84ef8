package com.calvario.infiniteannouncements.core.utils;

import org.bukkit.Bukkit;

/**
 * Writes to the console, with the plugin's name, in the colour of the message's type.
 */
public class Logger {

    /** The kinds of message, each with its colour. */
    public enum LogType {
        INFO("&7"), WARNING("&e"), ERROR("&c");

        private final String color;

        LogType(String color) {
            this.color = color;
        }
    }

    private final String name;

    public Logger(String name) {
        this.name = name;
    }

    public void log(String text, LogType type) {
        Bukkit.getConsoleSender().sendMessage(ChatUtils.color("[" + name + "] " + type.color + text));
    }
}
