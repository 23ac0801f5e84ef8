package com.calvario.infiniteannouncements.core.utils;

import com.calvario.infiniteannouncements.core.guis.ZMenu;
import com.calvario.infiniteannouncements.core.utils.items.ItemBuilder;

import org.bukkit.inventory.ItemStack;

/**
 * Menu helpers.
 */
public final class GuiUtils {

    private GuiUtils() {
    }

    /** Puts the item, with a blank name and no action, in every empty slot of every page. */
    public static void fillBackground(ZMenu menu, ItemStack item) {
        menu.setBackground(new ItemBuilder(item).name(" ").build());
    }
}
