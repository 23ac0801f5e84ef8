package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in for Bukkit's AsyncPlayerChatEvent: a player says something; cancelling keeps it from being broadcast. */
public class AsyncPlayerChatEvent extends PlayerEvent {
    private final String message;
    private boolean cancelled;

    public AsyncPlayerChatEvent(Player player, String message) {
        super(player);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
