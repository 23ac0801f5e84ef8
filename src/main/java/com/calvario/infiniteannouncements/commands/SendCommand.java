/*
 * Sends one named announcement either to a single online player or, with "*", to every online
 * player. runCommand first resolves the announcement from the AnnouncementManager's list and only
 * then resolves the target. Tab completion offers online player names plus "*" for the first
 * argument and announcement names for the second.
 */
package com.calvario.infiniteannouncements.commands;

import com.calvario.infiniteannouncements.Infiniteannouncements;
import com.calvario.infiniteannouncements.announcements.Announcement;
import com.calvario.infiniteannouncements.core.commands.AbstractCommand;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SendCommand extends AbstractCommand {

    private Infiniteannouncements instance;

    public SendCommand(Infiniteannouncements instance) {
        super(CommandType.CONSOLE_OK, "send");
        this.instance = instance;
    }

    @Override
    protected ReturnType runCommand(CommandSender sender, String... args) {

        // Both the target (args[0]) and the announcement name (args[1]) are required, so a single
        // argument is a syntax error.
        if(args.length < 2) return ReturnType.SYNTAX_ERROR;

        // Names match case-insensitively and the first match wins. For example, args {"*",
        // "welcome"} finds an announcement named "Welcome".
        Announcement announcement = this.instance.getAnnouncementManager().getAnnouncements().stream().filter(s ->
                s.getName().equalsIgnoreCase(args[1])).findFirst().orElse(null);
        // An unknown announcement fails before any player lookup or send happens.
        if(announcement == null) return ReturnType.FAILURE;

        // The lookup runs even for "*". Its result is only used in the single-player branch.
        Player player = Bukkit.getPlayer(args[0]);

        if (args[0].equals("*")) {
            for (Player p : Bukkit.getOnlinePlayers())
                announcement.send(p);
        } else {
            // A name with no matching online player gives NEEDS_PLAYER and sends nothing.
            if(player == null) return ReturnType.NEEDS_PLAYER;
            announcement.send(player);
        }

        return ReturnType.SUCCESS;
    }

    @Override
    protected List<String> onTab(CommandSender sender, String... args) {
        if(args.length == 1) {
            List<String> list = Bukkit.getOnlinePlayers().stream().map(OfflinePlayer::getName).collect(Collectors.toList());
            // "*" is appended after the player names, so it is always the last suggestion.
            list.add("*");
            return list;
        }
        else
            if(args.length == 2)
                return this.instance.getAnnouncementManager().getAnnouncements().stream().map(Announcement::getName).collect(Collectors.toList());
            else
                return null;
    }

    @Override
    public String getPermissionNode() {
        return "infinite.announcements.send";
    }

    @Override
    public String getSyntax() {
        return "/ia send <player> <announcement>";
    }

    @Override
    public String getDescription() {
        return "Send a specific announcement to all players.";
    }

}
