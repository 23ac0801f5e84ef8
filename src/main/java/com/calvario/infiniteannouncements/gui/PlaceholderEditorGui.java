/*
 * Builds a five-row, paginated placeholder menu. Create prompts for a name and writes four default
 * keys under Placeholders.<name>. It saves placeholders.yml and registers a Placeholder read from
 * that section. Deleting removes the placeholder from the manager and its section from the config,
 * then saves. Each change rebuilds the menu as a new PlaceholderEditorGui.
 */
package com.calvario.infiniteannouncements.gui;

import com.calvario.infiniteannouncements.Infiniteannouncements;
import com.calvario.infiniteannouncements.core.guis.ZMenu;
import com.calvario.infiniteannouncements.core.guis.buttons.ZButton;
import com.calvario.infiniteannouncements.core.utils.ChatPromptUtils;
import com.calvario.infiniteannouncements.core.utils.GuiUtils;
import com.calvario.infiniteannouncements.core.utils.items.ItemBuilder;
import com.calvario.infiniteannouncements.core.utils.xseries.XMaterial;
import com.calvario.infiniteannouncements.placeholders.Placeholder;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;

/**
 * Lists the placeholders and creates new ones from a name typed in chat. Clicking an entry opens
 * SubPlaceholderEditorGui; pressing Q on it deletes it.
 */
public class PlaceholderEditorGui {

    private Infiniteannouncements instance;
    private Player player;

    public PlaceholderEditorGui(Infiniteannouncements instance, Player player) {
        this.instance = instance;
        this.player = player;
        player.openInventory(constructGui());
    }

    private Inventory constructGui() {
        final ZMenu gui = Infiniteannouncements.getGuiManager().create("&7Placeholder editor", 5);
        // Pagination is on so that entries beyond the rows of one page carry over to later pages.
        gui.setAutomaticPaginationEnabled(true);

        gui.setButton(4, new ZButton(new ItemBuilder(XMaterial.PAINTING.parseItem())
                .name("&aInformation")
                .lore("",
                        "&aPress Q &7to delete a placeholder.",
                        "&aLeft-Click &7to edit a placeholder.")
                .build()));

        gui.setButton(8, new ZButton(new ItemBuilder(XMaterial.EMERALD.parseItem())
                .name("&aCreate a placeholder")
                .build())
                .withListener(event -> Bukkit.getScheduler().runTask(instance, () ->
                        ChatPromptUtils.showPrompt(instance, player, "&6&lEnter placeholder name:", chatConfirmEvent -> Bukkit.getScheduler().runTask(instance, () -> {
                            // The name is lower-cased and its spaces become underscores; for
                            // example, "Daily Vote" becomes "daily_vote". Both the prompt and this
                            // handler run as scheduled tasks.
                            String name = chatConfirmEvent.getMessage().toLowerCase().replace(" ", "_");
                            final String base = "Placeholders." + name + ".";
                            // The defaults are Text, Hover, a RUN_COMMAND click and "command". A
                            // name already in use has these four keys overwritten.
                            instance.getPlaceholdersConfig().set(base + "Text", "Text");
                            instance.getPlaceholdersConfig().set(base + "Hover", "Hover");
                            instance.getPlaceholdersConfig().set(base + "Click.Type", "RUN_COMMAND");
                            instance.getPlaceholdersConfig().set(base + "Click.Content", "command");
                            // On a failed save the trace is printed and creation goes on, so the
                            // placeholder is registered even though the file lacks it.
                            try {
                                instance.getPlaceholdersConfig().save(instance.getDataFolder() + File.separator + "placeholders.yml");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The Placeholder is built from the section just written, so it starts
                            // with the four default values.
                            instance.getPlaceholderManager().addPlaceholder(new Placeholder(name, instance.getPlaceholdersConfig().getConfigurationSection("Placeholders." + name)));
                            new PlaceholderEditorGui(instance,  player);
                        })))));
        // Entries start at slot 9 and go on to following pages past the fourth row. Any null field
        // is shown as "none".
        int slot = 9;
        // Entries follow the order the manager returns.
        for (Placeholder placeholder : instance.getPlaceholderManager().getPlaceholders()) {
            gui.setButton(slot, new ZButton(new ItemBuilder(XMaterial.NAME_TAG.parseItem())
                            .name("&f" + placeholder.getName())
                            .lore("&7Text: " + (placeholder.getText() != null ? placeholder.getText() : "none"),
                                    "&7Hover: " + (placeholder.getHover() != null ? placeholder.getHover() : "none"),
                                    "&7Click:",
                                    "&7- Type: " + (placeholder.getType() != null ? placeholder.getType() : "none"),
                                    "&7- Content: " + (placeholder.getContent() != null ? placeholder.getContent() : "none"))
                            .build())
                            .withListener(event -> {
                                // A DROP click (the Q key) deletes the placeholder from the list
                                // and the file, and rebuilds the menu. Any other click opens
                                // SubPlaceholderEditorGui.
                                if (event.getClick().equals(ClickType.DROP)) {
                                    Bukkit.getScheduler().runTask(instance, () -> {
                                        // The placeholder is removed from the manager first;
                                        // setting its path to null then drops the whole section
                                        // before the save.
                                        instance.getPlaceholderManager().removePlaceholder(placeholder);
                                        instance.getPlaceholdersConfig().set("Placeholders." + placeholder.getName(), null);
                                        try {
                                            instance.getPlaceholdersConfig().save(instance.getDataFolder() + File.separator + "placeholders.yml");
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        // The inventory closes before the refreshed list opens.
                                        player.closeInventory();
                                        new PlaceholderEditorGui(instance, player);
                                    });
                                } else {
                                    // Opened straight from the listener, without a scheduled task.
                                    new SubPlaceholderEditorGui(instance, player, placeholder);
                                }
                            }));
                    slot++;
        }

        // Return button
        gui.setButton(0,
                new ZButton(new ItemBuilder(XMaterial.OAK_DOOR.parseItem())
                        .name("&cReturn")
                        .lore("&7Click to return to editor.")
                        .build())
                        .withListener(event -> {
                            // Closes this menu before the main editor opens.
                            player.closeInventory();
                            new EditorGui(instance, player);
                        }));
        GuiUtils.fillBackground(gui, XMaterial.BLACK_STAINED_GLASS_PANE.parseItem());
        return gui.getInventory();
    }
}
