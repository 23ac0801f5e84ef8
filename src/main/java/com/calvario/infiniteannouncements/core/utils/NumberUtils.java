package com.calvario.infiniteannouncements.core.utils;

/**
 * Number helpers.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /** True when the text is a whole number that fits an int. */
    public static boolean tryParseInt(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
