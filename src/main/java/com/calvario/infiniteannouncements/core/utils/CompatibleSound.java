package com.calvario.infiniteannouncements.core.utils;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

/**
 * The sounds announcements can play, named as the server's sounds.
 */
public enum CompatibleSound {
    BLOCK_NOTE_BLOCK_PLING,
    BLOCK_NOTE_BLOCK_BELL,
    ENTITY_EXPERIENCE_ORB_PICKUP,
    ENTITY_PLAYER_LEVELUP,
    UI_BUTTON_CLICK,
    ENTITY_VILLAGER_YES,
    BLOCK_ANVIL_LAND;

    public Sound getSound() {
        return Sound.valueOf(name());
    }

    /** Plays the sound to the player where they stand. */
    public void play(Player player) {
        player.playSound(player.getLocation(), getSound(), 1f, 1f);
    }
}
