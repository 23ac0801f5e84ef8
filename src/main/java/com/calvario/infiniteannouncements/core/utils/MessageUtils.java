package com.calvario.infiniteannouncements.core.utils;

import org.bukkit.entity.Player;

/**
 * Sends chat lines.
 */
public final class MessageUtils {

    private MessageUtils() {
    }

    /** Sends the line coloured, centred when written as &lt;center&gt;...&lt;/center&gt;. */
    public static void sendMessage(Player player, String line) {
        player.sendMessage(TextUtils.centerMessage(line));
    }
}
