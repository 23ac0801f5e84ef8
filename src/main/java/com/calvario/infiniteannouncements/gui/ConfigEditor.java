/*
 * Builds a three-row menu that shows and changes three main-config settings: whether announcements
 * are enabled, whether their order is random, and the interval. The two flags flip on click. The
 * interval is read from a chat prompt and applied only when the reply parses as an integer. Every
 * change goes through editConfig, which saves config.yml and reloads. A fresh ConfigEditor then
 * opens so the lore shows the saved value. Return closes the menu and opens EditorGui.
 */
package com.calvario.infiniteannouncements.gui;

import com.calvario.infiniteannouncements.Infiniteannouncements;
import com.calvario.infiniteannouncements.core.guis.ZMenu;
import com.calvario.infiniteannouncements.core.guis.buttons.ZButton;
import com.calvario.infiniteannouncements.core.utils.ChatPromptUtils;
import com.calvario.infiniteannouncements.core.utils.GuiUtils;
import com.calvario.infiniteannouncements.core.utils.NumberUtils;
import com.calvario.infiniteannouncements.core.utils.items.ItemBuilder;
import com.calvario.infiniteannouncements.core.utils.xseries.XMaterial;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class ConfigEditor {

    private Infiniteannouncements instance;
    private Player player;

    public ConfigEditor(Infiniteannouncements instance, Player player) {
        this.instance = instance;
        this.player = player;
        // The menu opens as soon as the object is built, so each refresh after an edit is simply a
        // new ConfigEditor.
        player.openInventory(constructGui());

    }

        private Inventory constructGui() {
            final ZMenu gui = Infiniteannouncements.getGuiManager().create("&7Config editor", 3);
            // Pagination is off; every slot used here lies below 27, the size of three rows.
            gui.setAutomaticPaginationEnabled(false);

            gui.setButton(4, new ZButton(new ItemBuilder(XMaterial.PAINTING.parseItem())
                    .name("&aInformation")
                    .lore("",
                            "&aLeft-Click &7to edit a part of config.")
                    .build()));

            // The last lore line reads the flag while the menu is being built, so it shows the
            // value from when the menu opened.
            gui.setButton(12, new ZButton(new ItemBuilder(XMaterial.LEVER.parseItem())
                    .name("&fAnnouncement")
                    .lore("&7If enable it's will send one announcement at each interval",
                            "&7set instead of use interval in announcement config.",
                            Infiniteannouncements.getInstance().getMainConfig().getBoolean("announcement.enable") ? "&aEnable" : "&cDisable")
                    .build())
                    .withListener(event -> Bukkit.getScheduler().runTask(instance, () -> {
                        // This runs as a scheduled task on the server thread. It negates the flag
                        // as stored now, so a saved true becomes false and the reverse.
                        editConfig("announcement.enable", !Infiniteannouncements.getInstance().getMainConfig().getBoolean("announcement.enable"));
                        new ConfigEditor(instance, player);
                    })));
            gui.setButton(13, new ZButton(new ItemBuilder(XMaterial.PAPER.parseItem())
                    .name("&fRandom")
                    .lore("&7Should messages be displayed in a random order?",
                            Infiniteannouncements.getInstance().getMainConfig().getBoolean("announcement.random") ? "&aRandom" : "&cNot random")
                    .build())
                    .withListener(event -> Bukkit.getScheduler().runTask(instance, () -> {
                        editConfig("announcement.random", !Infiniteannouncements.getInstance().getMainConfig().getBoolean("announcement.random"));
                        new ConfigEditor(instance, player);
                    })));
            gui.setButton(14, new ZButton(new ItemBuilder(XMaterial.PAPER.parseItem())
                    .name("&fInterval")
                    .lore("Interval of seconds between each announcement.",
                            "&7Interval: " + Infiniteannouncements.getInstance().getMainConfig().getInt("announcement.interval"))
                    .build())
                    .withListener(event -> ChatPromptUtils.showPrompt(instance, player, "&6&lEnter new interval:", chatConfirmEvent -> {
                        // A reply that doesn't parse, such as "abc", is dropped with no change and
                        // no menu reopened.
                        if(NumberUtils.tryParseInt(chatConfirmEvent.getMessage())) {
                            Bukkit.getScheduler().runTask(instance, () -> {
                                // The message is parsed again because tryParseInt only reports
                                // whether it parses; for example, "30" stores the Integer 30.
                                editConfig("announcement.interval", Integer.parseInt(chatConfirmEvent.getMessage()));
                                new ConfigEditor(instance, player);
                            });
                        }
                    })));
            gui.setButton(22,
                    new ZButton(new ItemBuilder(XMaterial.OAK_DOOR.parseItem())
                            .name("&cReturn")
                            .lore("&7Click to return to editor.")
                            .build())
                            .withListener(event -> {
                                // The inventory is closed before the parent editor opens.
                                player.closeInventory();
                                new EditorGui(instance, player);
                            })
                );
            GuiUtils.fillBackground(gui, XMaterial.BLACK_STAINED_GLASS_PANE.parseItem());
            return gui.getInventory();
        }

    /**
     * Writes the value to the in-memory main config, saves it to config.yml in the data folder,
     * then reloads. On IOException the trace is printed, the reload is skipped and the in-memory
     * value is set back, so the menu shows what config.yml holds.
     */
    private void editConfig(String path, Object value) {
        // previous is null when the path is absent; setting null back removes the key again.
        final Object previous = Infiniteannouncements.getInstance().getMainConfig().get(path);
        Infiniteannouncements.getInstance().getMainConfig().set(path, value);
        try {
            Infiniteannouncements.getInstance().getMainConfig().save(new File(instance.getDataFolder(), "config.yml"));
            // The reload only follows a successful save, so the reloaded values match the file.
            instance.reloadConfigs();
        } catch (IOException e) {
            Infiniteannouncements.getInstance().getMainConfig().set(path, previous);
            e.printStackTrace();
        }
    }

}
