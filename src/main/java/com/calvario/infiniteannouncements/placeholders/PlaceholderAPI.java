/*
 * Provides a PlaceholderAPI expansion under the identifier infiniteannouncements that reports a
 * player's toggle states. onPlaceholderRequest reads the static maps filled by the join listener
 * and returns the localized true or false message. Because persist returns true, PlaceholderAPI
 * keeps the expansion registered across its reloads.
 */
package com.calvario.infiniteannouncements.placeholders;

import com.calvario.infiniteannouncements.Infiniteannouncements;
import com.calvario.infiniteannouncements.listeners.PlayerJoinQuitEvent;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class PlaceholderAPI extends PlaceholderExpansion {
  private Infiniteannouncements instance;

  public PlaceholderAPI(Infiniteannouncements instance) {
    this.instance = instance;
  }
  @Override
  public boolean canRegister() {
    return true;
  }
  @Override
  public boolean persist() {
    return true;
  }
  @Override
  public @NotNull String getIdentifier() {
    return "infiniteannouncements";
  }
  @Override
  public @NotNull String getAuthor() {
    return "ExampleAuthor";
  }
  @Override
  public String getRequiredPlugin() {
    return null;
  }
  @Override
  public @NotNull String getVersion() {
    return "1.0.0";
  }
  @Override
  public String onPlaceholderRequest(Player player, String identifier) {
    // Only the suffix is checked after the toggle_ prefix, so toggle_announcement and toggle_sound
    // both match, as does any other toggle_ identifier ending in those words. A player with no
    // entry counts as false, and every other identifier returns null.
    if (identifier.startsWith("toggle_")) {
      if (identifier.endsWith("announcement")) {
        return PlayerJoinQuitEvent.playerToggle.getOrDefault(player, false) ? instance.getLocale().getMessage("messages.true").getMessage() : instance.getLocale().getMessage("messages.false").getMessage();
      } else if (identifier.endsWith("sound")) {
        return PlayerJoinQuitEvent.playerSoundToggle.getOrDefault(player, false) ? instance.getLocale().getMessage("messages.true").getMessage() : instance.getLocale().getMessage("messages.false").getMessage();
      }
    }
    return null;
  }
}
