/*
 * Reloads the plugin's configuration and language files, then confirms to the sender with a
 * prefixed locale message. The first constructor argument is false here, unlike the editor and
 * toggle commands. runCommand has no argument checks and always reports SUCCESS.
 */
package com.calvario.infiniteannouncements.commands;

import com.calvario.infiniteannouncements.Infiniteannouncements;
import com.calvario.infiniteannouncements.core.commands.AbstractCommand;

import java.util.List;

import org.bukkit.command.CommandSender;

public class ReloadCommand extends AbstractCommand {

    private Infiniteannouncements instance;

    public ReloadCommand(Infiniteannouncements instance) {
        super(false, "reload");
        this.instance = instance;
    }

    @Override
    protected ReturnType runCommand(CommandSender sender, String... args) {
        // The reload runs before the locale is fetched on the next line, so the confirmation comes
        // from whatever locale the reload leaves in place.
        this.instance.reloadConfigs();
        this.instance.getLocale().getMessage("command.reload").sendPrefixedMessage(sender);
        return ReturnType.SUCCESS;
    }

    @Override
    protected List<String> onTab(CommandSender sender, String... args) {
        return null;
    }

    @Override
    public String getPermissionNode() {
        return "infinite.announcements.admin";
    }

    @Override
    public String getSyntax() {
        return "/ia reload";
    }

    @Override
    public String getDescription() {
        return "Reload the Configuration and Language files.";
    }

}
