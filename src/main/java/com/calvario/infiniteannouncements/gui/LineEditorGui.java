/*
 * Builds a four-row, paginated menu of one announcement's lines, each shown as paper with its text
 * centred. Q on a line removes it and rebuilds the menu. The emerald asks for a new line in chat
 * and appends the reply. Return goes back to SubEditorGui for the same announcement. Each change
 * opens a new LineEditorGui, which re-reads the announcement's lines.
 */
package com.calvario.infiniteannouncements.gui;

import com.calvario.infiniteannouncements.Infiniteannouncements;
import com.calvario.infiniteannouncements.announcements.Announcement;
import com.calvario.infiniteannouncements.core.guis.ZMenu;
import com.calvario.infiniteannouncements.core.guis.buttons.ZButton;
import com.calvario.infiniteannouncements.core.utils.ChatPromptUtils;
import com.calvario.infiniteannouncements.core.utils.GuiUtils;
import com.calvario.infiniteannouncements.core.utils.ServerVersion;
import com.calvario.infiniteannouncements.core.utils.TextUtils;
import com.calvario.infiniteannouncements.core.utils.items.ItemBuilder;
import com.calvario.infiniteannouncements.core.utils.xseries.XMaterial;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;

public class LineEditorGui {

    private Infiniteannouncements instance;
    private Player player;
    private Announcement announcement;

    public LineEditorGui(Infiniteannouncements instance, Player player, Announcement announcement) {
        this.instance = instance;
        this.player = player;
        this.announcement = announcement;
        player.openInventory(constructGui());
    }

    private Inventory constructGui() {
        // The announcement's name appears in the title only on 1.13 and above; older servers get
        // the short title.
        final ZMenu gui = Infiniteannouncements.getGuiManager().create(ServerVersion.isServerVersionAtLeast(ServerVersion.V1_13) ?
                "&7Lines editor announcement: " + announcement.getName() :
                "&7Lines editor", 4);
        gui.setAutomaticPaginationEnabled(true);

        // The info item has no listener.
        gui.setButton(4, new ZButton(new ItemBuilder(XMaterial.PAINTING.parseItem())
                .name("&aInformation")
                .lore("",
                        "&aPress Q &7to delete a line.")
                .build()));

        // Lines fill slots in list order from 9, and go on to following pages past the third row.
        // The Return and Add buttons sit in the first row, at slots 0 and 8.
        int slot = 9;
        for (String line : announcement.getLines()) {
            gui.setButton(slot, new ZButton(new ItemBuilder(XMaterial.PAPER.parseItem())
                            .name(TextUtils.centerMessage(line))
                            .build())
                    .withListener(event -> {
                        // Only DROP acts. removeLine is given the line's text, not its slot.
                        if(event.getClick().equals(ClickType.DROP)) {
                            announcement.removeLine(line);
                            // Reopening rebuilds the list from the announcement after the removal.
                            new LineEditorGui(instance, player, announcement);
                        }
                    }));
            slot++;
        }

        gui.setButton(0,
                new ZButton(new ItemBuilder(XMaterial.OAK_DOOR.parseItem())
                        .name("&cReturn")
                        .lore("&7Click to return to announcement editor.")
                        .build())
                        .withListener(event -> {
                            // Closes this menu before going back to the announcement's editor.
                            player.closeInventory();
                            new SubEditorGui(instance, player, announcement);
                        })
                );

        gui.setButton(8, new ZButton(new ItemBuilder(XMaterial.EMERALD.parseItem())
                .name("&aAdd line")
                .build())
                .withListener(event -> ChatPromptUtils.showPrompt(instance, player, "&6&lEnter new line content:", chatConfirmEvent -> Bukkit.getScheduler().runTask(instance, () -> {
                    // The chat reply is added exactly as typed. The add and the reopen run as a
                    // task scheduled on the server thread.
                    announcement.addLine(chatConfirmEvent.getMessage());
                    new LineEditorGui(instance, player, announcement);
                }))));
        GuiUtils.fillBackground(gui, XMaterial.BLACK_STAINED_GLASS_PANE.parseItem());
        return gui.getInventory();
    }
}
