package org.bukkit;

/** Stand-in for Bukkit's Sound: the sounds callers play. */
public enum Sound {
    BLOCK_NOTE_BLOCK_PLING,
    BLOCK_NOTE_BLOCK_BELL,
    ENTITY_EXPERIENCE_ORB_PICKUP,
    ENTITY_PLAYER_LEVELUP,
    UI_BUTTON_CLICK,
    ENTITY_VILLAGER_YES,
    BLOCK_ANVIL_LAND
}
