/*
 * Finds the ColorCode whose RGB value lies closest to the given colour. It compares every constant
 * by squared distance and keeps the smallest.
 */
package com.calvario.infiniteannouncements.core.utils;

import com.calvario.infiniteannouncements.core.chat.ColorCode;

/**
 * Colour helpers.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** The chat colour nearest the RGB colour. */
    public static ColorCode fromRGB(int red, int green, int blue) {
        // Starts from WHITE at the largest possible distance, so the first constant always
        // replaces it.
        ColorCode nearest = ColorCode.WHITE;
        int best = Integer.MAX_VALUE;
        for (ColorCode code : ColorCode.values()) {
            int dr = code.getRed() - red;
            int dg = code.getGreen() - green;
            int db = code.getBlue() - blue;
            // Squared distance orders the colours the same as true distance, without a square
            // root. For channels in 0-255 the sum is at most 195075. Because the test at 111 is
            // strict, a tie keeps the earlier constant.
            int distance = dr * dr + dg * dg + db * db;
            if (distance < best) {
                best = distance;
                nearest = code;
            }
        }
        return nearest;
    }
}
