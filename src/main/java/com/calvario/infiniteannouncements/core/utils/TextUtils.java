package com.calvario.infiniteannouncements.core.utils;

/**
 * Centres chat lines, measuring them with the chat font's character widths.
 */
public final class TextUtils {

    private static final String OPEN = "<center>";
    private static final String CLOSE = "</center>";
    /** Half the width of the chat box, in pixels. */
    private static final int CENTER_PX = 154;
    /** A space's width, spacing included. */
    private static final int SPACE_PX = 4;

    private TextUtils() {
    }

    /** The line, tags removed, coloured, centred when written as &lt;center&gt;...&lt;/center&gt;. */
    public static String centerMessage(String line) {
        return centerMessage(line, 0, true, true);
    }

    /**
     * Centres a line.
     *
     * @param line        the line, with "&amp;" colour codes
     * @param extraPixels width (pixels) that goes before the line on the same chat line, e.g. a prefix
     * @param withText    true: the padding followed by the coloured line, tags removed; false: the padding only
     * @param tagsOnly    true: only a line written as &lt;center&gt;...&lt;/center&gt; is centred, others get
     *                    no padding
     */
    public static String centerMessage(String line, int extraPixels, boolean withText, boolean tagsOnly) {
        boolean tagged = line.contains(OPEN) && line.contains(CLOSE);
        String text = line.replace(OPEN, "").replace(CLOSE, "");
        String padding = "";
        if (tagged || !tagsOnly) {
            int toCompensate = CENTER_PX - (width(text) + extraPixels) / 2;
            padding = " ".repeat((Math.max(0, toCompensate) + SPACE_PX - 1) / SPACE_PX);
        }
        return withText ? padding + ChatUtils.color(text) : padding;
    }

    /** The width of the text in pixels; colour codes take no room. */
    private static int width(String text) {
        String plain = text.replaceAll("[&\u00a7]#[0-9A-Fa-f]{6}", "");
        int width = 0;
        boolean bold = false;
        for (int i = 0; i < plain.length(); i++) {
            char c = plain.charAt(i);
            if ((c == '&' || c == '\u00a7') && i + 1 < plain.length()
                    && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(plain.charAt(i + 1))) >= 0) {
                char code = Character.toLowerCase(plain.charAt(++i));
                if (code == 'l') {
                    bold = true;
                } else if (code < 'k' || code == 'r') {
                    bold = false;
                }
                continue;
            }
            width += charWidth(c) + 1 + (bold ? 1 : 0);
        }
        return width;
    }

    private static int charWidth(char c) {
        if ("i!.,:;|'".indexOf(c) >= 0) {
            return 1;
        }
        if ("l`".indexOf(c) >= 0) {
            return 2;
        }
        if ("It[] ".indexOf(c) >= 0) {
            return 3;
        }
        if ("fk<>\"(){}*".indexOf(c) >= 0) {
            return 4;
        }
        if ("@~".indexOf(c) >= 0) {
            return 6;
        }
        return 5;
    }
}
