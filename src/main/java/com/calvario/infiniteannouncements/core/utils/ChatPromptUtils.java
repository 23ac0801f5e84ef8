package com.calvario.infiniteannouncements.core.utils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;

/**
 * Asks a player for a line in chat: their next chat line is not broadcast but handed to a callback.
 */
public final class ChatPromptUtils {

    private static final Map<UUID, Consumer<AsyncPlayerChatEvent>> PROMPTS = new ConcurrentHashMap<>();
    /** The plugin the chat listener is registered for (again for a new plugin instance). */
    private static Plugin registeredFor;

    private ChatPromptUtils() {
    }

    /** Closes the player's inventory, sends the coloured message and waits for their next chat line. */
    public static synchronized void showPrompt(Plugin plugin, Player player, String message, Consumer<AsyncPlayerChatEvent> callback) {
        if (registeredFor != plugin) {
            Bukkit.getPluginManager().registerEvents(new PromptListener(), plugin);
            registeredFor = plugin;
        }
        player.closeInventory();
        player.sendMessage(ChatUtils.color(message));
        PROMPTS.put(player.getUniqueId(), callback);
    }

    /** Hands a prompted player's chat line to their callback. */
    public static class PromptListener implements Listener {

        @EventHandler
        public void onChat(AsyncPlayerChatEvent event) {
            Consumer<AsyncPlayerChatEvent> callback = PROMPTS.remove(event.getPlayer().getUniqueId());
            if (callback != null) {
                event.setCancelled(true);
                callback.accept(event);
            }
        }
    }
}
