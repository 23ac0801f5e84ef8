/*
 * Builds the five-row main editor. Its first row links to the placeholder and config editors and
 * holds an info item and a create button. Announcements are listed from slot 9 in the manager's
 * order. Q deletes one and a left-click opens SubEditorGui for it. Create writes a default entry
 * under a random UUID to announcements.yml. Only if that save succeeds does it register a matching
 * Announcement and reopen the menu. Every change rebuilds the menu as a new EditorGui.
 */
package com.calvario.infiniteannouncements.gui;

import com.calvario.infiniteannouncements.Infiniteannouncements;
import com.calvario.infiniteannouncements.announcements.Announcement;
import com.calvario.infiniteannouncements.core.guis.ZMenu;
import com.calvario.infiniteannouncements.core.guis.buttons.ZButton;
import com.calvario.infiniteannouncements.core.utils.GuiUtils;
import com.calvario.infiniteannouncements.core.utils.items.ItemBuilder;
import com.calvario.infiniteannouncements.core.utils.xseries.XMaterial;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;

public class EditorGui {

    private Infiniteannouncements instance;
    private Player player;

    public EditorGui(Infiniteannouncements instance, Player player) {
        this.instance = instance;
        this.player = player;
        player.openInventory(constructGui());
    }

    private Inventory constructGui() {
        final ZMenu gui = Infiniteannouncements.getGuiManager().create("&7Announcement editor", 5);

        gui.setButton(0, new ZButton(new ItemBuilder(XMaterial.NAME_TAG.parseItem())
                .name("&aPlaceholder editor")
                .lore("&7Click to access to placeholder editor.")
                .build())
                .withListener(event -> new PlaceholderEditorGui(instance,  player)));

        gui.setButton(1, new ZButton(new ItemBuilder(XMaterial.REDSTONE_TORCH.parseItem())
                .name("&aConfig editor")
                .lore("&7Click to access to config editpr.")
                .build())
                .withListener(event -> new ConfigEditor(instance,  player)));

        // Each announcement takes one slot from 9 upward; slots 0 to 8 stay reserved for the
        // controls placed around this loop.
        int slot = 9;
        for (Announcement announcement : instance.getAnnouncementManager().getAnnouncements()) {
            gui.setButton(slot, new ZButton(new ItemBuilder(XMaterial.PAPER.parseItem())
                .name("&f" + announcement.getName())
                .lore("&7Content: ",
                        announcement.getLines())
                .build())
                .withListener(event -> {
                    // DROP is the Q key. Deletion, closing and reopening run in a scheduled task.
                    // Clicks that are neither DROP nor left-clicks do nothing.
                    if(event.getClick().equals(ClickType.DROP)) {
                        Bukkit.getScheduler().runTask(instance, () -> {
                            announcement.deleteAnnouncement();
                            player.closeInventory();
                            new EditorGui(instance,  player);
                        });
                    } else if(event.isLeftClick()) {
                        Bukkit.getScheduler().runTask(instance, () -> {
                            player.closeInventory();
                            new SubEditorGui(instance, player, announcement);
                        });
                    }
                }));
            slot++;
        }

        // The info item has no listener, so clicking it does nothing.
        gui.setButton(4, new ZButton(new ItemBuilder(XMaterial.PAINTING.parseItem())
                .name("&aInformation")
                .lore("",
                        "&aPress Q &7to delete a",
                        "&7announcement.",
                        "&aLeft-Click &7to edit announcement.")
                .build()));

        gui.setButton(8, new ZButton(new ItemBuilder(XMaterial.EMERALD.parseItem())
                .name("&aCreate an announcement")
                .build())
                .withListener(event -> {
                    Bukkit.getScheduler().runTask(instance, () -> {
                        // A fresh random UUID names each new entry, so each create gets its own
                        // config key.
                        final UUID uuid = UUID.randomUUID();
                        // base ends with a dot, so the keys become Announcements.<uuid>.interval,
                        // Announcements.<uuid>.lines and so on.
                        final String base = "Announcements." + uuid + ".";
                        instance.getAnnouncementsConfig().set(base + "interval", 60);
                        // Setting null leaves sound and permission absent from the new section.
                        instance.getAnnouncementsConfig().set(base + "sound", null);
                        instance.getAnnouncementsConfig().set(base + "worlds", new ArrayList<String>());
                        instance.getAnnouncementsConfig().set(base + "permission", null);
                        instance.getAnnouncementsConfig().set(base + "lines", new ArrayList<String>());
                        try {
                            // A failed save is printed and its entry taken back out of the config,
                            // so no announcement is added and the menu stays as it was.
                            instance.getAnnouncementsConfig().save(instance.getDataFolder() + File.separator + "announcements.yml");
                        } catch (IOException e) {
                            instance.getAnnouncementsConfig().set("Announcements." + uuid, null);
                            e.printStackTrace();
                            return;
                        }
                        // Built with the same UUID string and the value 60 written to the file
                        // above, so the in-memory list matches the saved entry.
                        instance.getAnnouncementManager().addAnnouncement(new Announcement(uuid.toString(), 60, new ArrayList<>(), null, null, new ArrayList<>()));
                        // Reopening lists the new announcement alongside the others.
                        new EditorGui(instance, player);
                    });
        }));
        GuiUtils.fillBackground(gui, XMaterial.BLACK_STAINED_GLASS_PANE.parseItem());
        return gui.getInventory();
    }
}
