package org.bukkit.command;

/** Stand-in for Bukkit's CommandSender: whoever runs a command or receives messages. */
public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);

    boolean isOp();
}
