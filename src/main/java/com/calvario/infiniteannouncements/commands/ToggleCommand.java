/*
 * Flips a player's announcement or sound preference. The new value is persisted through the
 * DataManager and mirrored into the static playerToggle or playerSoundToggle map on
 * PlayerJoinQuitEvent, which the rest of the plugin shares. A confirmation message is then sent.
 * The current map value decides the direction, so each call inverts the stored flag.
 */
package com.calvario.infiniteannouncements.commands;

import com.calvario.infiniteannouncements.Infiniteannouncements;
import com.calvario.infiniteannouncements.core.commands.AbstractCommand;
import com.calvario.infiniteannouncements.data.ToggleType;
import com.calvario.infiniteannouncements.listeners.PlayerJoinQuitEvent;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ToggleCommand extends AbstractCommand {

    private Infiniteannouncements instance;

    public ToggleCommand(Infiniteannouncements instance) {
        super(true, "toggle");
        this.instance = instance;
    }

    @Override
    protected ReturnType runCommand(CommandSender sender, String... args) {

        // A toggle target is required. With no arguments the command reports a syntax error before
        // the sender is touched.
        if (args.length < 1) {
            return ReturnType.SYNTAX_ERROR;
        } else {
            // The sender is used as a Player both as the map key and as the key for the stored
            // preference.
            final Player p = (Player)sender;
            // The argument is lowercased, so "Sound" and "SOUND" both select the sound branch.
            switch (args[0].toLowerCase()) {
                case "announcement":
                    // The map value read here is unboxed, so it decides whether the preference
                    // goes from true to false or the other way.
                    if (PlayerJoinQuitEvent.playerToggle.get(p)) {
                        // The preference is persisted first, and the in-memory map is updated
                        // afterwards to match the same value.
                        this.instance.getDataManager().updatePreference(p, ToggleType.ANNOUNCEMENT, false);
                        if (PlayerJoinQuitEvent.playerToggle.containsKey(p)) {
                            PlayerJoinQuitEvent.playerToggle.replace(p, false);
                        }
                        else {
                            PlayerJoinQuitEvent.playerToggle.putIfAbsent(p, false);
                        }
                        // After switching the flag from true to false, this branch sends the
                        // "command.toggle-on" message. The else branch pairs true with
                        // "command.toggle-off".
                        this.instance.getLocale().getMessage("command.toggle-on").sendPrefixedMessage(p);
                    }
                    else {
                        this.instance.getDataManager().updatePreference(p, ToggleType.ANNOUNCEMENT, true);
                        if (PlayerJoinQuitEvent.playerToggle.containsKey(p)) {
                            PlayerJoinQuitEvent.playerToggle.replace(p, true);
                        }
                        else {
                            PlayerJoinQuitEvent.playerToggle.putIfAbsent(p, true);
                        }
                        this.instance.getLocale().getMessage("command.toggle-off").sendPrefixedMessage(p);
                    }
                    // Each handled case returns directly, so control never falls through into the
                    // sound case.
                    return ReturnType.SUCCESS;
                case "sound":
                    // This follows the same pattern as the announcement case, but uses the sound
                    // map, ToggleType.SOUND and the sound message keys.
                    if (PlayerJoinQuitEvent.playerSoundToggle.get(p)) {
                        this.instance.getDataManager().updatePreference(p, ToggleType.SOUND, false);
                        if (PlayerJoinQuitEvent.playerSoundToggle.containsKey(p)) {
                            PlayerJoinQuitEvent.playerSoundToggle.replace(p, false);
                        }
                        else {
                            PlayerJoinQuitEvent.playerSoundToggle.putIfAbsent(p, false);
                        }
                        this.instance.getLocale().getMessage("command.toggle-sound-on").sendPrefixedMessage(p);
                    }
                    else {
                        this.instance.getDataManager().updatePreference(p, ToggleType.SOUND, true);
                        if (PlayerJoinQuitEvent.playerSoundToggle.containsKey(p)) {
                            PlayerJoinQuitEvent.playerSoundToggle.replace(p, true);
                        }
                        else {
                            PlayerJoinQuitEvent.playerSoundToggle.putIfAbsent(p, true);
                        }
                        this.instance.getLocale().getMessage("command.toggle-sound-off").sendPrefixedMessage(p);
                    }
                    return ReturnType.SUCCESS;
                // Any other word, such as "chat", returns FAILURE without changing any preference.
                default:
                    return ReturnType.FAILURE;
            }
        }
    }

    @Override
    protected List<String> onTab(CommandSender sender, String... args) {
        // Suggestions are only offered while the first argument is being typed. Later positions
        // return null.
        if (args.length != 1) {
            return null;
        } else {
            final List<String> list = new ArrayList<>();
            list.add("announcement");
            list.add("sound");
            return list;
        }
    }

    @Override
    public String getPermissionNode() {
        return "infinite.announcements.toggle";
    }

    @Override
    public String getSyntax() {
        return "/ia toggle <announcement/sound>";
    }

    @Override
    public String getDescription() {
        return "Toggle announcement or sound.";
    }
}
