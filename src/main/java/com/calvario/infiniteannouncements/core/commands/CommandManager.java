/*
 * Keeps a map from lower-cased main-command name to its AbstractCommand. It takes each plugin.yml
 * command's runs and tab completions, picking a sub-command by the first argument. Before any
 * command runs, it checks permission and then player-only. It turns each non-success ReturnType
 * into a prefixed locale message. The plugin must be a ZachCorePlugin, because run casts it to get
 * the locale.
 */
package com.calvario.infiniteannouncements.core.commands;

import com.calvario.infiniteannouncements.core.ZachCorePlugin;
import com.calvario.infiniteannouncements.core.locale.Locale;
import com.calvario.infiniteannouncements.core.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runs the plugin.yml commands of a plugin: each main command, and the sub-command named by the
 * first argument, with the permission, console and syntax answers from the plugin's locale.
 */
public class CommandManager implements CommandExecutor, TabCompleter {

    private final JavaPlugin plugin;
    private final Map<String, AbstractCommand> mainCommands = new HashMap<>();

    public CommandManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    /** Makes this manager run the plugin.yml command named by the main command; returns the main command. */
    public AbstractCommand addCommand(AbstractCommand main) {
        // Only the first name is looked up in plugin.yml; other names are used just for matching
        // sub-commands.
        String name = main.getCommands().get(0).toLowerCase();
        PluginCommand command = plugin.getCommand(name);
        if (command == null) {
            new Logger(plugin.getName()).log("Command " + name + " is missing from plugin.yml.", Logger.LogType.ERROR);
        } else {
            command.setExecutor(this);
            command.setTabCompleter(this);
        }
        // Stored even when plugin.yml lacks it, but Bukkit never calls this executor for that
        // name, so it stays unreachable.
        mainCommands.put(name, main);
        return main;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        AbstractCommand main = mainCommands.get(command.getName().toLowerCase());
        if (main == null) {
            return false;
        }
        // An empty argument list or an unmatched first word both fall to the main command. For
        // "/ia foo bar", main gets ["foo", "bar"].
        AbstractCommand sub = args.length == 0 ? null : findSubCommand(main, args[0]);
        if (sub == null) {
            run(sender, main, args);
        } else {
            // The matched name is dropped, so "/ia reload x" runs the reload sub-command with
            // ["x"].
            run(sender, sub, Arrays.copyOfRange(args, 1, args.length));
        }
        return true;
    }

    private void run(CommandSender sender, AbstractCommand command, String[] args) {
        Locale locale = ((ZachCorePlugin) plugin).getLocale();
        // Permission is checked before the player test, so a console sender without the node gets
        // no-permission rather than must-be-player.
        if (!command.hasPermission(sender)) {
            locale.getMessage("command.no-permission").sendPrefixedMessage(sender);
            return;
        }
        if (command.isNoConsole() && !(sender instanceof Player)) {
            locale.getMessage("command.must-be-player").sendPrefixedMessage(sender);
            return;
        }
        // SUCCESS falls to default and sends nothing, so the command itself answers the sender on
        // success.
        switch (command.runCommand(sender, args)) {
            case SYNTAX_ERROR:
                locale.getMessage("command.invalid-syntax").replace("%syntax%", command.getSyntax()).sendPrefixedMessage(sender);
                break;
            case NEEDS_PLAYER:
                locale.getMessage("command.needs-player").sendPrefixedMessage(sender);
                break;
            case FAILURE:
                locale.getMessage("command.failure").sendPrefixedMessage(sender);
                break;
            default:
                break;
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> result = new ArrayList<>();
        AbstractCommand main = mainCommands.get(command.getName().toLowerCase());
        // Always returns a list, never null, so Bukkit shows no player-name fallback for unknown
        // commands.
        if (main == null || args.length == 0) {
            return result;
        }
        if (args.length == 1) {
            // The names of the sub-commands the sender may use that start with what is typed.
            for (AbstractCommand sub : main.getSubCommands()) {
                if (sub.canUse(sender)) {
                    for (String name : sub.getCommands()) {
                        // Matching ignores case but adds the name as declared: typing "RE" offers
                        // "reload".
                        if (name.toLowerCase().startsWith(args[0].toLowerCase())) {
                            result.add(name);
                        }
                    }
                }
            }
            return result;
        }
        AbstractCommand sub = findSubCommand(main, args[0]);
        if (sub != null && sub.canUse(sender)) {
            // Arguments after the sub-command name are passed; a null answer from onTab leaves the
            // list empty.
            List<String> subResult = sub.onTab(sender, Arrays.copyOfRange(args, 1, args.length));
            if (subResult != null) {
                result.addAll(subResult);
            }
        }
        return result;
    }

    private AbstractCommand findSubCommand(AbstractCommand main, String name) {
        for (AbstractCommand sub : main.getSubCommands()) {
            for (String subName : sub.getCommands()) {
                // Sub-commands are scanned in the order they were added, so when two share a name
                // the first one added wins.
                if (subName.equalsIgnoreCase(name)) {
                    return sub;
                }
            }
        }
        return null;
    }
}
