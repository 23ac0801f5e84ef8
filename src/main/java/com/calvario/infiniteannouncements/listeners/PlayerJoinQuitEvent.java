/*
 * Tracks each online player's announcement and sound toggle flags in two static maps that other
 * classes read directly. On join it asks the data manager for the stored announcement preference
 * and then, inside that callback, for the sound preference, putting each into its map. On quit it
 * removes both entries. The constructor registers the listener itself, so creating one instance is
 * enough to activate it.
 */
package com.calvario.infiniteannouncements.listeners;

import com.calvario.infiniteannouncements.Infiniteannouncements;
import com.calvario.infiniteannouncements.data.ToggleType;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerJoinQuitEvent implements Listener {
  private final Infiniteannouncements instance;
  public static HashMap<Player, Boolean> playerToggle = new HashMap<>();
  public static HashMap<Player, Boolean> playerSoundToggle = new HashMap<>();

  public PlayerJoinQuitEvent(Infiniteannouncements instance) {
    this.instance = instance;
    Bukkit.getPluginManager().registerEvents(this, instance);
  }

  @EventHandler
  public void onPlayerJoinEvent(PlayerJoinEvent event) {
    Player player = event.getPlayer();
    // The sound lookup is only issued from inside the announcement callback, and putIfAbsent keeps
    // any entry already present for this player rather than replacing it.
    instance.getDataManager().getPreference(player, ToggleType.ANNOUNCEMENT, announcement -> {
      playerToggle.putIfAbsent(player, announcement);
      instance.getDataManager().getPreference(player, ToggleType.SOUND, sound -> playerSoundToggle.putIfAbsent(player, sound));
    });
  }

  @EventHandler
  public void onPlayerQuitEvent(PlayerQuitEvent event) {
    Player player = event.getPlayer();
    // Dropping both entries on quit stops the maps from holding players who left; readers such as
    // the PlaceholderAPI expansion then fall back to false.
    playerToggle.remove(player);
    playerSoundToggle.remove(player);
  }
}
