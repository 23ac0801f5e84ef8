package org.bukkit.command;

import java.util.List;

/** Stand-in for Bukkit's TabCompleter: completes a command's last argument. */
public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
