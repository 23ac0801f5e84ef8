/*
 * Checks whether a player has a permission, passing the question to Bukkit's hasPermission.
 */
package com.calvario.infiniteannouncements.core.utils;

import org.bukkit.entity.Player;

/**
 * Permission helpers.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static boolean hasPerm(Player player, String permission) {
        return player.hasPermission(permission);
    }
}
