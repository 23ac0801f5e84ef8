/*
 * Prints the plugin's full name and then one syntax-and-description line for each sub-command the
 * sender passes canUse for. CommandManager picks it when no sub-command matches the first
 * argument, so it runs with every argument the sender typed.
 */
package com.calvario.infiniteannouncements.commands;

import com.calvario.infiniteannouncements.Infiniteannouncements;
import com.calvario.infiniteannouncements.core.commands.AbstractCommand;
import com.calvario.infiniteannouncements.core.utils.ChatUtils;

import java.util.List;

import org.bukkit.command.CommandSender;

/**
 * The main command, /infiniteannouncements (/ia). Run alone, or with a sub-command it does not
 * know, it lists the sub-commands the sender may use.
 */
public class InfiniteAnnouncementsCommand extends AbstractCommand {

    private Infiniteannouncements instance;

    public InfiniteAnnouncementsCommand(Infiniteannouncements instance) {
        // CONSOLE_OK lets the console list the commands too. The name must match the plugin.yml
        // command for CommandManager.addCommand to hook this up.
        super(CommandType.CONSOLE_OK, "infiniteannouncements");
        this.instance = instance;
    }

    @Override
    protected ReturnType runCommand(CommandSender sender, String... args) {
        sender.sendMessage(ChatUtils.color("&b" + instance.getDescription().getFullName()));
        for (AbstractCommand command : getSubCommands()) {
            // Leaves out sub-commands whose permission node the sender lacks, and player-only ones
            // when the sender is not a player.
            if (command.canUse(sender)) {
                sender.sendMessage(ChatUtils.color("&e" + command.getSyntax() + " &7- " + command.getDescription()));
            }
        }
        return ReturnType.SUCCESS;
    }

    @Override
    protected List<String> onTab(CommandSender sender, String... args) {
        return null;
    }

    @Override
    public String getPermissionNode() {
        // With no node, hasPermission passes for every sender, so anyone may run the listing.
        return null;
    }

    @Override
    public String getSyntax() {
        return "/ia";
    }

    @Override
    public String getDescription() {
        return "List the commands.";
    }

}
