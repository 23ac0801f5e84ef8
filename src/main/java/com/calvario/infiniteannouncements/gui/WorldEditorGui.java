/*
 * Builds and opens a paginated menu where each loaded server world toggles membership in one
 * announcement's world list. Each world button reads getWorlds when the menu is built to show its
 * status, and a click adds or removes that world on the main thread, then opens a fresh
 * WorldEditorGui so every status is read again. The return button leads back to SubEditorGui for
 * the same announcement.
 */
package com.calvario.infiniteannouncements.gui;

import com.calvario.infiniteannouncements.Infiniteannouncements;
import com.calvario.infiniteannouncements.announcements.Announcement;
import com.calvario.infiniteannouncements.core.guis.ZMenu;
import com.calvario.infiniteannouncements.core.guis.buttons.ZButton;
import com.calvario.infiniteannouncements.core.utils.GuiUtils;
import com.calvario.infiniteannouncements.core.utils.ServerVersion;
import com.calvario.infiniteannouncements.core.utils.items.ItemBuilder;
import com.calvario.infiniteannouncements.core.utils.xseries.XMaterial;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class WorldEditorGui {

    /**
     * Kept as fields for the listeners, which run after the constructor returns.
     */
    private Infiniteannouncements instance;
    private Player player;
    private Announcement announcement;


    /**
     * The menu opens inside the constructor, so a new instance both shows and refreshes this
     * editor.
     */
    public WorldEditorGui(Infiniteannouncements instance, Player player, Announcement announcement) {

        this.instance = instance;
        this.player = player;
        this.announcement = announcement;

        player.openInventory(constructGui());

    }

    private Inventory constructGui() {

        // Four rows: the last one holds the page arrows. Servers before 1.13 get a shorter title
        // without the announcement name.
        ZMenu gui = Infiniteannouncements.getGuiManager().create(

                ServerVersion.isServerVersionAtLeast(ServerVersion.V1_13) ?

                        "&7Worlds editor announcement: " + announcement.getName() :
                        "&7Worlds editor",

                4

        );

        // Pagination is on here because the number of worlds, and so of buttons, depends on the
        // server.
        gui.setAutomaticPaginationEnabled(true);

        // Slot 4 has no listener; it only shows instructions.
        gui.setButton(4, new ZButton(

                new ItemBuilder(XMaterial.PAINTING.parseItem())
                        .name("&aInformation")
                        .lore("",

                                "&aLeft-Click &7to change status of world.",
                                "",
                                "&7World be show in world restricted, if no one",
                                "&7is set, then no world be restricted."

                        ).build()

        ));

        // Worlds take consecutive slots from 9, the first slot of the second row, in
        // Bukkit.getWorlds() order. For example, three worlds fill 9, 10 and 11, and in general n
        // worlds use 9 through 8 + n, past slot 26 on following pages. The return button is set at
        // 0 after the loop.
        int slot = 9;
        for (World world : Bukkit.getWorlds()) {

            // Each listener captures its own world, so a click on slot 10 toggles only the second
            // world in the list.
            gui.setButton(slot, new ZButton(

                    new ItemBuilder(XMaterial.GRASS_BLOCK.parseItem())
                            .name("&f" + world.getName())
                            .lore(

                                    "&7Status: " + (announcement.getWorlds().contains(world) ? "&atrue" : "&cfalse"),
                                    "&7Click to add/remove world to be restricted."

                            ).build()

            ).withListener(inventoryClickEvent ->

                    Bukkit.getScheduler().runTask(instance, () -> {

                        // Toggle: a world already in the list is removed, any other one is added,
                        // so two clicks on the same world restore the starting state.
                        if (announcement.getWorlds().contains(world))
                            announcement.removeWorld(world);
                        else
                            announcement.addWorld(world);

                        // Rebuilding the menu re-reads getWorlds, so the clicked world's status
                        // flips between true and false.
                        new WorldEditorGui(instance, player, announcement);

                    }))
            );

            slot++;

        }

        // Slot 0, top-left: closes this menu and reopens SubEditorGui for the same announcement,
        // whose worlds lore then shows the changes.
        gui.setButton(0, new ZButton(

                new ItemBuilder(XMaterial.OAK_DOOR.parseItem())
                        .name("&cReturn")
                        .lore("&7Click to return to announcement editor.")
                        .build()

        ).withListener(inventoryClickEvent -> {

            player.closeInventory();
            new SubEditorGui(instance, player, announcement);

        }));


        // Background filling comes last, after all world buttons and the return button are set.
        GuiUtils.fillBackground(gui, XMaterial.BLACK_STAINED_GLASS_PANE.parseItem());

        return gui.getInventory();

    }

}
