/*
 * Builds and opens a three-row chest menu for editing one announcement's settings. The constructor
 * stores the plugin, player and announcement, then opens the inventory that constructGui builds,
 * and each button's lore shows the announcement's values as they are at build time. Interval,
 * sound and permission edits write to the same announcement object and then open a fresh
 * SubEditorGui so the lore shows the new value. The worlds and lines buttons pass the announcement
 * on to WorldEditorGui and LineEditorGui, and the return button opens EditorGui.
 */
package com.calvario.infiniteannouncements.gui;

import com.calvario.infiniteannouncements.Infiniteannouncements;
import com.calvario.infiniteannouncements.announcements.Announcement;
import com.calvario.infiniteannouncements.core.guis.ZMenu;
import com.calvario.infiniteannouncements.core.guis.base.SelectSoundGui;
import com.calvario.infiniteannouncements.core.guis.buttons.ZButton;
import com.calvario.infiniteannouncements.core.utils.ChatPromptUtils;
import com.calvario.infiniteannouncements.core.utils.GuiUtils;
import com.calvario.infiniteannouncements.core.utils.NumberUtils;
import com.calvario.infiniteannouncements.core.utils.ServerVersion;
import com.calvario.infiniteannouncements.core.utils.items.ItemBuilder;
import com.calvario.infiniteannouncements.core.utils.xseries.XMaterial;

import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class SubEditorGui {

    /**
     * Kept as fields so the button listeners, which run long after the constructor returns, can
     * reach the plugin, player and announcement when they edit or reopen menus.
     */
    private Infiniteannouncements instance;
    private Player player;
    private Announcement announcement;


    /**
     * The menu opens inside the constructor, so constructing a SubEditorGui is how callers,
     * including the listeners below, show or refresh this menu; no further call is needed.
     */
    public SubEditorGui(Infiniteannouncements instance, Player player, Announcement announcement) {

        this.instance = instance;
        this.player = player;
        this.announcement = announcement;

        player.openInventory(constructGui());

    }

    /**
     * Creates a 27-slot menu (3 rows of 9) through the plugin's GUI manager, places buttons at
     * fixed slots, fills the background and returns the backing inventory for the constructor to
     * open.
     */
    private Inventory constructGui() {

        // Only servers at 1.13 or newer get the announcement name appended to the title.
        ZMenu gui = Infiniteannouncements.getGuiManager().create(

                ServerVersion.isServerVersionAtLeast(ServerVersion.V1_13) ?

                        "&7Sub-editor announcement: " + announcement.getName() :
                        "&7Sub-editor announcement",

                3

        );

        // Pagination is switched off; every button here has a fixed slot within the three rows.
        gui.setAutomaticPaginationEnabled(false);

        // Slot 0, top-left: the menu closes first, then this player is passed to announcement.send
        // so the formatted announcement shows up in chat.
        gui.setButton(0, new ZButton(

                new ItemBuilder(XMaterial.BOOK.parseItem())
                        .name("&aTest formatting")
                        .lore("&7Click to send you announcement to see formatting")
                        .build()

        ).withListener(inventoryClickEvent -> {

            player.closeInventory();

            announcement.send(player);

        }));

        // Slot 4, top-centre, has no listener and only carries instructions.
        gui.setButton(4, new ZButton(

                new ItemBuilder(XMaterial.PAINTING.parseItem())
                        .name("&aInformation")
                        .lore("", "&aLeft-Click &7to edit a part of announcement.")
                        .build()

        ));

        // Slots 11 to 15 fill the middle of the second row; the lore reads the interval at build
        // time.
        gui.setButton(11, new ZButton(

                new ItemBuilder(XMaterial.CLOCK.parseItem())
                        .name("&eInterval")
                        .lore("&7Click to edit interval.", "", "&7Current interval: " + announcement.getInterval())
                        .build()

        ).withListener(inventoryClickEvent ->

                ChatPromptUtils.showPrompt(instance, player, "&6&lEnter new interval:", chatConfirmEvent -> Bukkit.getScheduler().runTask(instance, () -> {

                    // The reply is handled in a task on the server's main thread. A reply such as
                    // "30" passes NumberUtils.tryParseInt and sets the interval to 30; a reply
                    // such as "abc" leaves the interval unchanged, and the menu reopens either
                    // way.
                    if (NumberUtils.tryParseInt(chatConfirmEvent.getMessage()))
                        announcement.setInterval(Integer.parseInt(chatConfirmEvent.getMessage()));

                    new SubEditorGui(instance, player, announcement);

                })))

        );

        // Shows the sound's name, or "none" when getSound returns null.
        gui.setButton(12, new ZButton(

                new ItemBuilder(XMaterial.PAPER.parseItem())
                        .name("&eSound")
                        .lore(

                                "&7Click to edit sound.",
                                "",
                                "&7Current sound: " + (announcement.getSound() != null ? announcement.getSound().name() : "none")

                        ).build()

        ).withListener(inventoryClickEvent -> {

            // This menu closes before SelectSoundGui opens its own; the chosen sound comes back
            // through the callback below.
            player.closeInventory();

            new SelectSoundGui(Infiniteannouncements.getGuiManager(), player, compatibleSound ->
                    Bukkit.getScheduler().runTask(instance, () -> {

                        // The callback runs as a main-thread task: it closes the picker, stores
                        // the choice with setCompatibleSound and reopens this editor.
                        player.closeInventory();
                        announcement.setCompatibleSound(compatibleSound);

                        new SubEditorGui(instance, player, announcement);

                    })

            , Infiniteannouncements.getInstance());

        }));

        // Each world from getWorlds is listed under the heading as its name prefixed with &f.
        gui.setButton(13, new ZButton(

                new ItemBuilder(XMaterial.GRASS_BLOCK.parseItem())
                        .name("&eWorlds")
                        .lore(

                                "&7Click to edit worlds.",
                                "",
                                "&7Current worlds: ",
                                announcement.getWorlds().stream().map(world -> "&f" + world.getName()).collect(Collectors.toList())

                        ).build()

        ).withListener(inventoryClickEvent ->

                new WorldEditorGui(instance, player, announcement))

        );

        // Shows the permission, or "none" when getPermission returns null.
        gui.setButton(14, new ZButton(

                new ItemBuilder(XMaterial.PAPER.parseItem())
                        .name("&ePermission")
                        .lore(

                                "&7Click to edit permission.",
                                "",
                                "&7Current permission: " + (announcement.getPermission() != null ? announcement.getPermission() : "none")

                        ).build()

        ).withListener(inventoryClickEvent ->

                ChatPromptUtils.showPrompt(instance, player, "&6&lEnter new permission:", chatConfirmEvent -> Bukkit.getScheduler().runTask(instance, () -> {

                    // The reply text is stored as the permission without any checks, and the
                    // editor reopens to show it.
                    announcement.setPermission(chatConfirmEvent.getMessage());

                    new SubEditorGui(instance, player, announcement);

                })))

        );

        // The announcement's lines are passed to the lore as they are, below the heading.
        gui.setButton(15, new ZButton(

                new ItemBuilder(XMaterial.BOOK.parseItem())
                        .name("&eLines")
                        .lore(

                                "&7Click to edit lines.",
                                "",
                                "&7Current lines: ",
                                announcement.getLines()

                        ).build()

        ).withListener(inventoryClickEvent ->

                new LineEditorGui(instance, player, announcement))

        );

        // Slot 22, bottom-centre: closes this menu and opens EditorGui, with no announcement
        // passed along.
        gui.setButton(22, new ZButton(

                new ItemBuilder(XMaterial.OAK_DOOR.parseItem())
                        .name("&cReturn")
                        .lore("&7Click to return to announcement overview.")
                        .build()

        ).withListener(inventoryClickEvent -> {

            player.closeInventory();
            new EditorGui(instance, player);

        }));


        // Background filling comes last, once every button slot is set.
        GuiUtils.fillBackground(gui, XMaterial.BLACK_STAINED_GLASS_PANE.parseItem());

        return gui.getInventory();

    }

}
