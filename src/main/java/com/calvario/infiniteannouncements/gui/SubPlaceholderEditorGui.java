/*
 * Builds and opens a three-row chest menu for editing one placeholder's text, hover text, click
 * type and click content. Each button's lore reads the placeholder's values when the menu is
 * built. Each prompt reply and each type click updates the same placeholder object on the server's
 * main thread and then opens a fresh SubPlaceholderEditorGui, so the lore shows the new values.
 * The test button sends the placeholder's chat components to the player, and the return button
 * opens PlaceholderEditorGui.
 */
package com.calvario.infiniteannouncements.gui;

import com.calvario.infiniteannouncements.Infiniteannouncements;
import com.calvario.infiniteannouncements.core.guis.ZMenu;
import com.calvario.infiniteannouncements.core.guis.buttons.ZButton;
import com.calvario.infiniteannouncements.core.utils.ChatPromptUtils;
import com.calvario.infiniteannouncements.core.utils.GuiUtils;
import com.calvario.infiniteannouncements.core.utils.ServerVersion;
import com.calvario.infiniteannouncements.core.utils.items.ItemBuilder;
import com.calvario.infiniteannouncements.core.utils.xseries.XMaterial;
import com.calvario.infiniteannouncements.placeholders.Placeholder;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class SubPlaceholderEditorGui {

    /**
     * Kept as fields so the listeners, which run after the constructor returns, can reach the
     * plugin, player and placeholder when they edit or reopen the menu.
     */
    private Infiniteannouncements instance;
    private Player player;
    private Placeholder placeholder;

    /**
     * Opening happens in the constructor, so building a new instance is how the listeners below
     * refresh the menu.
     */
    public SubPlaceholderEditorGui(Infiniteannouncements instance, Player player, Placeholder placeholder) {

        this.instance = instance;
        this.player = player;
        this.placeholder = placeholder;

        player.openInventory(constructGui());

    }

    /**
     * Creates a 27-slot menu (3 rows of 9) with buttons at fixed slots, fills the background and
     * returns the inventory for the constructor to open.
     */
    private Inventory constructGui() {

        // Only servers at 1.13 or newer get the placeholder name in the title.
        ZMenu gui = Infiniteannouncements.getGuiManager().create(

                ServerVersion.isServerVersionAtLeast(ServerVersion.V1_13) ?

                        "&7Sub-editor placeholder: " + placeholder.getName() :
                        "&7Sub-editor placeholder",

                3

        );

        // Pagination is off; every button has a fixed slot within the three rows.
        gui.setAutomaticPaginationEnabled(false);

        // Slot 0, top-left: closes the menu, then builds the placeholder's components and sends
        // them through the player's spigot chat interface, so text, hover and click behaviour can
        // be tried out.
        gui.setButton(0, new ZButton(

                new ItemBuilder(XMaterial.BOOK.parseItem())
                        .name("&aTest formatting")
                        .lore("&7Click to send you placeholder to see formatting")
                        .build()

        ).withListener(inventoryClickEvent -> {

            player.closeInventory();

            player.spigot().sendMessage(placeholder.getComponentBuilder(null).create());

        }));

        // Slot 4, top-centre, has no listener and only carries instructions.
        gui.setButton(4, new ZButton(

                new ItemBuilder(XMaterial.PAINTING.parseItem())
                        .name("&aInformation")
                        .lore("", "&aLeft-Click &7to edit a part of placeholder.")
                        .build()

        ));

        // Slots 11, 12, 14 and 15 sit in the second row; each lore line shows "none" when its
        // getter returns null.
        gui.setButton(11, new ZButton(

                new ItemBuilder(XMaterial.PAPER.parseItem())
                        .name("&eText")
                        .lore("&7Click to edit text.", "", "&7Current: " + (placeholder.getText() != null ? placeholder.getText() : "none"))
                        .build()

        ).withListener(inventoryClickEvent ->

                ChatPromptUtils.showPrompt(instance, player, "&6&lEnter new text:", chatConfirmEvent -> Bukkit.getScheduler().runTask(instance, () -> {

                    // The reply is stored as the text as typed, inside a main-thread task, and the
                    // editor then reopens.
                    placeholder.setText(chatConfirmEvent.getMessage());

                    new SubPlaceholderEditorGui(instance, player, placeholder);

                })))

        );

        gui.setButton(12, new ZButton(

                new ItemBuilder(XMaterial.PAPER.parseItem())
                        .name("&eHover")
                        .lore("&7Click to edit hover text.", "", "&7Current: " + (placeholder.getHover() != null ? placeholder.getHover() : "none"))
                        .build()

        ).withListener(inventoryClickEvent ->

                ChatPromptUtils.showPrompt(instance, player, "&6&lEnter new hover text:", chatConfirmEvent -> Bukkit.getScheduler().runTask(instance, () -> {

                    // Same pattern as the text button: the reply becomes the hover text and the
                    // menu reopens.
                    placeholder.setHover(chatConfirmEvent.getMessage());

                    new SubPlaceholderEditorGui(instance, player, placeholder);

                })))

        );

        // Exactly one line is highlighted for a recognised type, and none otherwise (no type
        // included).
        gui.setButton(14, new ZButton(

                new ItemBuilder(XMaterial.PAPER.parseItem())
                        .name("&eType")
                        .lore("&7Click to change type.", "",
                                "RUN_COMMAND".equalsIgnoreCase(placeholder.getType()) ? "&a&l> &7Run command" : "&7> Run command",
                                "SUGGEST_COMMAND".equalsIgnoreCase(placeholder.getType()) ? "&a&l> &7Suggest command" : "&7> Suggest command",
                                "OPEN_URL".equalsIgnoreCase(placeholder.getType()) ? "&a&l> &7Open url" : "&7> Open url"
                        ).build()

        ).withListener(inventoryClickEvent -> Bukkit.getScheduler().runTask(instance, () -> {

            // Cycles RUN_COMMAND, SUGGEST_COMMAND, OPEN_URL, then back to RUN_COMMAND; no type
            // counts as OPEN_URL. The match is case-sensitive, unlike the lore's equalsIgnoreCase,
            // so any other spelling or value falls through unchanged and the menu just reopens.
            switch (placeholder.getType() != null ? placeholder.getType() : "OPEN_URL") {

                case "RUN_COMMAND":

                    placeholder.setType("SUGGEST_COMMAND");

                    break;

                case "SUGGEST_COMMAND":

                    placeholder.setType("OPEN_URL");

                    break;

                case "OPEN_URL":

                    placeholder.setType("RUN_COMMAND");

                    break;

            }

            // Reopening rebuilds the type lore, so after RUN_COMMAND becomes SUGGEST_COMMAND the
            // second option is the highlighted one.
            new SubPlaceholderEditorGui(instance, player, placeholder);

        })));

        // Content is the value used by the click type chosen in slot 14, for example a command or
        // a URL.
        gui.setButton(15, new ZButton(

                new ItemBuilder(XMaterial.PAPER.parseItem())
                        .name("&eContent")
                        .lore("&7Click to edit content of click.", "", "&7Current: " + (placeholder.getContent() != null ? placeholder.getContent() : "none"))
                        .build()

        ).withListener(inventoryClickEvent ->

                ChatPromptUtils.showPrompt(instance, player, "&6&lEnter new content for click:", chatConfirmEvent -> Bukkit.getScheduler().runTask(instance, () -> {

                    // The reply is stored as the content as typed, and the editor then reopens.
                    placeholder.setContent(chatConfirmEvent.getMessage());

                    new SubPlaceholderEditorGui(instance, player, placeholder);

                })))

        );

        // Slot 22, bottom-centre: closes this menu and opens PlaceholderEditorGui.
        gui.setButton(22, new ZButton(

                new ItemBuilder(XMaterial.OAK_DOOR.parseItem())
                        .name("&cReturn")
                        .lore("&7Click to return to placeholder editor.")
                        .build()

        ).withListener(inventoryClickEvent -> {

            player.closeInventory();
            new PlaceholderEditorGui(instance, player);

        }));


        // Background filling comes last, once every button is set.
        GuiUtils.fillBackground(gui, XMaterial.BLACK_STAINED_GLASS_PANE.parseItem());

        return gui.getInventory();

    }

}
