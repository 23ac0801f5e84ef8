package org.bukkit;

/** Stand-in for Bukkit's Material: the item types callers use. */
public enum Material {
    STONE,
    PAINTING,
    LEVER,
    PAPER,
    OAK_DOOR,
    BLACK_STAINED_GLASS_PANE,
    NAME_TAG,
    REDSTONE_TORCH,
    EMERALD,
    BOOK,
    CLOCK,
    GRASS_BLOCK,
    ARROW,
    BARRIER,
    NOTE_BLOCK
}
