package com.calvario.infiniteannouncements.core.locale;

import com.calvario.infiniteannouncements.core.utils.ChatUtils;

import org.bukkit.command.CommandSender;

/**
 * One locale message, with the locale's prefix for sending it.
 */
public class Message {

    private final String prefix;
    private final String text;

    public Message(String prefix, String text) {
        this.prefix = prefix;
        this.text = text;
    }

    /** The coloured text. */
    public String getMessage() {
        return ChatUtils.color(text);
    }

    /** The same message with each placeholder replaced by the value. */
    public Message replace(String placeholder, String value) {
        return new Message(prefix, text.replace(placeholder, value));
    }

    public void sendPrefixedMessage(CommandSender sender) {
        sender.sendMessage(ChatUtils.color(prefix + text));
    }
}
