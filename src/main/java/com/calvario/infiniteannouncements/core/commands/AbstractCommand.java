package com.calvario.infiniteannouncements.core.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.Getter;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * A command or sub-command: its names, whether the console may run it, and what it does. A main
 * command holds the sub-commands that addSubCommands hangs on it.
 */
@Getter
public abstract class AbstractCommand {

    /** Who may run a command. */
    public enum CommandType { CONSOLE_OK, PLAYER_ONLY }

    /** What a run gives back to the CommandManager. */
    public enum ReturnType { SUCCESS, FAILURE, SYNTAX_ERROR, NEEDS_PLAYER }

    private final boolean noConsole;
    private final List<String> commands;
    private final List<AbstractCommand> subCommands = new ArrayList<>();

    protected AbstractCommand(boolean noConsole, String... names) {
        this.noConsole = noConsole;
        this.commands = Arrays.asList(names);
    }

    protected AbstractCommand(CommandType type, String... names) {
        this(type == CommandType.PLAYER_ONLY, names);
    }

    /** Hangs sub-commands on this command and returns it. */
    public AbstractCommand addSubCommands(AbstractCommand... commands) {
        subCommands.addAll(Arrays.asList(commands));
        return this;
    }

    /** True when the sender has the permission node (or there is none) and, for a player-only command, is a player. */
    public boolean canUse(CommandSender sender) {
        return hasPermission(sender) && (!noConsole || sender instanceof Player);
    }

    boolean hasPermission(CommandSender sender) {
        return getPermissionNode() == null || sender.hasPermission(getPermissionNode());
    }

    protected abstract ReturnType runCommand(CommandSender sender, String... args);

    protected abstract List<String> onTab(CommandSender sender, String... args);

    public abstract String getPermissionNode();

    public abstract String getSyntax();

    public abstract String getDescription();
}
