package com.calvario.infiniteannouncements.core.utils.xseries;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * The materials the menus show, named as the server's materials.
 */
public enum XMaterial {
    PAINTING, LEVER, PAPER, OAK_DOOR, BLACK_STAINED_GLASS_PANE, NAME_TAG, REDSTONE_TORCH, EMERALD, BOOK, CLOCK,
    GRASS_BLOCK, ARROW, BARRIER, NOTE_BLOCK;

    /** An item of the server's material of this name. */
    public ItemStack parseItem() {
        return new ItemStack(Material.valueOf(name()));
    }
}
