package com.calvario.infiniteannouncements.core.utils;

import lombok.Getter;

/**
 * Console helper of a plugin, named after it.
 */
public class ConsoleUtils {

    @Getter
    private final String name;

    public ConsoleUtils(String name) {
        this.name = name;
    }
}
