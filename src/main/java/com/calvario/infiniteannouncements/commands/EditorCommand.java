/*
 * Opens the editor GUI for the sender. runCommand treats the sender as a Player and builds a new
 * EditorGui around the plugin instance, and tab completion returns null, so this command adds no
 * suggestions of its own.
 */
package com.calvario.infiniteannouncements.commands;

import com.calvario.infiniteannouncements.Infiniteannouncements;
import com.calvario.infiniteannouncements.core.commands.AbstractCommand;
import com.calvario.infiniteannouncements.gui.EditorGui;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class EditorCommand extends AbstractCommand {

    private Infiniteannouncements instance;

    public EditorCommand(Infiniteannouncements instance) {
        super(true,  "editor");
        this.instance = instance;
    }

    @Override
    protected ReturnType runCommand(CommandSender sender, String... args) {

        // A new EditorGui is built on each call, so every run of the command gets its own editor
        // instance.
        new EditorGui(instance, (Player)sender);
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
        return "/ia editor";
    }

    @Override
    public String getDescription() {
        return "Open editor gui.";
    }

}
