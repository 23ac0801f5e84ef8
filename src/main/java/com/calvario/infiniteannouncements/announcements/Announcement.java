package com.calvario.infiniteannouncements.announcements;

import com.calvario.infiniteannouncements.Infiniteannouncements;
import com.calvario.infiniteannouncements.core.utils.ChatUtils;
import com.calvario.infiniteannouncements.core.utils.CompatibleSound;
import com.calvario.infiniteannouncements.core.utils.Logger;
import com.calvario.infiniteannouncements.core.utils.MessageUtils;
import com.calvario.infiniteannouncements.core.utils.PermissionUtils;
import com.calvario.infiniteannouncements.core.utils.ServerVersion;
import com.calvario.infiniteannouncements.core.utils.TextUtils;
import com.calvario.infiniteannouncements.listeners.PlayerJoinQuitEvent;
import com.calvario.infiniteannouncements.placeholders.Placeholder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AccessLevel;
import lombok.Getter;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.generator.WorldInfo;

/**
 * One entry under "Announcements" in announcements.yml. The interval is in seconds, and every
 * setter writes its change straight back to the file.
 */
@Getter
public class Announcement {
  private Integer interval;
  @Getter(AccessLevel.NONE)
  private Integer taskId;
  private List<World> worlds;
  private String name;
  private String permission;
  private CompatibleSound sound;
  private List<String> lines;

  /**
   * worlds must not be null. Names that don't match a loaded world are dropped without notice. A
   * null sound means silence, and an unknown sound name is logged and also leaves the sound null.
   */
  public Announcement(String name, Integer interval, List<String> worlds, String permission, String sound, List<String> lines) {
    this.name = name;
    this.interval = interval;
    this.permission = permission;
    this.lines = lines;

    try {
      if (sound != null) {
        // Upper-cased so sound names in the config match regardless of case.
        this.sound = CompatibleSound.valueOf(sound.toUpperCase());
      }
    } catch (IllegalArgumentException ex) {
      Infiniteannouncements.getInstance().getLog().log("Sound: " + sound + " doesn't exists in announcement " + name + ".", Logger.LogType.ERROR);
    }

    this.worlds = new ArrayList<>();

    for (String worldName : worlds) {
      World world = Bukkit.getWorld(worldName);
      if (world != null) {
        this.worlds.add(world);
      }
    }

    // This announcement gets its own timer only when the global rotation is off and its interval
    // is at least 1. Otherwise the AnnouncementManager rotation sends it.
    if (!Infiniteannouncements.getInstance().getMainConfig().getBoolean("announcement.enable") && getInterval() >= 1) {
      runTask();
    }
  }

  private void runTask() {
    // The interval is in seconds and the scheduler counts ticks, so 60 becomes 1200 ticks for both
    // the delay and the period. This overwrites taskId, so any earlier timer must be stopped
    // first.
    taskId = Bukkit.getScheduler().runTaskTimerAsynchronously(Infiniteannouncements.getInstance(), () -> {
      if (!Bukkit.getOnlinePlayers().isEmpty()) {
        for (Player player : Bukkit.getOnlinePlayers()) {
          // A null permission means every player qualifies. An empty world list means every world
          // does.
          if (permission != null && !PermissionUtils.hasPerm(player, getPermission())) {
            continue;
          }

          if (!worlds.isEmpty() && !worlds.contains(player.getWorld())) {
            continue;
          }

          // True means the player has turned announcements off. Players with no entry still
          // receive them.
          if (PlayerJoinQuitEvent.playerToggle.getOrDefault(player, false)) {
            continue;
          }

          send(player);
        }
      }
    }, interval * 20, interval * 20).getTaskId();
  }

  /**
   * Stops the task for the announcement
   */
  public void stopAnnouncement() {
    // taskId stays null when this announcement never started its own timer.
    if (taskId != null) {
      Bukkit.getScheduler().cancelTask(taskId);
    }
  }

  /**
   * Sends the announcement to a player.
   *
   * @param player The player to send the announcement to.
   */
  public void send(Player player) {
    // Send the sound
    if (sound != null && !PlayerJoinQuitEvent.playerSoundToggle.getOrDefault(player, false)) {
      sound.play(player);
    }

    // Sends each line
    for (String line : lines) {
      TextComponent tc = new TextComponent();

      // PlaceholderAPI placeholders are resolved before this plugin's placeholder identifiers are
      // searched for.
      line = Infiniteannouncements.getInstance().getServer().getPluginManager().isPluginEnabled("PlaceholderAPI") ? PlaceholderAPI.setPlaceholders(player, line) : line;
      String finalLine = line;
      // Lines without any plugin placeholder go out as plain messages.
      if (Infiniteannouncements.getInstance().getPlaceholderManager().getPlaceholders().stream().noneMatch(p -> finalLine.contains(p.getIdentifier()))) {
        MessageUtils.sendMessage(player, line);
        continue;
      }

      String lastColor = "";
      // Identifiers are swapped for their display text here so centering measures the visible
      // text. The line itself keeps the identifiers so words can be matched later.
      String toCenter = line;

      for (Placeholder p : Infiniteannouncements.getInstance().getPlaceholderManager().getPlaceholders()) {
        toCenter = toCenter.replace(p.getIdentifier(), p.getText());
      }

      // 1.12+: build the line word by word so placeholders get their hover and click events
      if (ServerVersion.isServerVersionAtLeast(ServerVersion.V1_12)) {
        // Centers the line and splits it into words
        String[] words = (TextUtils.centerMessage(toCenter, 0, false, true) + line.replace("<center>", "").replace("</center>", "")).split(" ");

        // Loops through each word and adds it to the text component
        for (String word : words) {
          // If the component is a placeholder
          if (Infiniteannouncements.getInstance().getPlaceholderManager().getPlaceholders().stream().map(Placeholder::getIdentifier).collect(Collectors.toList()).contains(word)) {
            // Membership above is an exact match, so this case-insensitive lookup can only find
            // the same identifier. Only the first component the builder creates is used.
            Placeholder placeholder = Infiniteannouncements.getInstance().getPlaceholderManager().getPlaceholders().stream().filter(p -> p.getIdentifier().equalsIgnoreCase(word)).findFirst().orElse(null);
            if (placeholder != null) {
              tc.addExtra(Arrays.stream(placeholder.getComponentBuilder(player).create()).findFirst().get());
            }
          // If the component is regular text OR its not a placeholder
          } else {
            // Support 1.16+ Hex Colors
            if (ServerVersion.isServerVersionAtLeast(ServerVersion.V1_16) && ChatUtils.containsHexColor(word)) {
                for (BaseComponent baseComponent : ChatUtils.parseHexColorsBaseComponents(word)) {
                  tc.addExtra(baseComponent);
                }
            // Keeps track of last color and grabs word using it
            } else {
              // Each word becomes its own component, so the last seen color is carried and
              // prefixed to keep it on the following words.
              if (ChatUtils.getColor(word) != null) {
                lastColor = ChatUtils.getColor(word);
                // Makes sure the color has & before it
                if (!lastColor.startsWith("&")) {
                  lastColor = "&" + lastColor;
                }
              }
              tc.addExtra(ChatUtils.color(lastColor + word));
            }
          }
          // Append space after each component
          tc.addExtra(" ");
        }
      // Before 1.12
      } else {
        // Center the line
        line = TextUtils.centerMessage(toCenter, 0, false, true) + (line.replace("<center>", "").replace("</center>", ""));

        boolean isPlaceholder = false;

        // Applies the text, hover and click of each placeholder found in the line
        for (Placeholder placeholder : Infiniteannouncements.getInstance().getPlaceholderManager().getPlaceholders()) {
          // Each match sets the text from the unmodified line. When several placeholders appear,
          // only the last one's text, hover and click remain.
          if (line.contains(placeholder.getIdentifier())) {
            isPlaceholder = true;
            tc.setText(ChatUtils.color(line.replace(placeholder.getIdentifier(), placeholder.getText())));
            tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(ChatUtils.color(placeholder.getHover())).create()));
            // The placeholder type must name a ClickEvent.Action constant, or valueOf throws
            // IllegalArgumentException.
            tc.setClickEvent(new ClickEvent(ClickEvent.Action.valueOf(placeholder.getType()), ChatUtils.color(placeholder.getContent())));
          }
        }

        // No placeholder in the line, send it as plain text
        if (!isPlaceholder) {
          MessageUtils.sendMessage(player, line);
          return;
        }
      }

      player.spigot().sendMessage(tc);
    }
  }

  /**
   * Deletes the announcement from the config and removes it from the list of announcements.
   */
  public void deleteAnnouncement() {
    // The timer is stopped before removal so it cannot fire for a deleted announcement.
    stopAnnouncement();
    Infiniteannouncements.getInstance().getAnnouncementManager().removeAnnouncement(this);
    // Setting the path to null removes the whole entry from the file.
    Infiniteannouncements.getInstance().getAnnouncementsConfig().set("Announcements." + name, null);
    try {
      Infiniteannouncements.getInstance().getAnnouncementsConfig().save(Infiniteannouncements.getInstance().getDataFolder() + File.separator + "announcements.yml");
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Sets the interval of the announcement.
   *
   * @param interval The interval of the announcement.
   */
  public void setInterval(Integer interval) {
    this.interval = interval;
    editConfig("interval", interval);
    // Stop must precede runTask. runTask overwrites taskId, so the old timer could no longer be
    // cancelled. A new timer starts under the constructor's rule.
    stopAnnouncement();
    if (!Infiniteannouncements.getInstance().getMainConfig().getBoolean("announcement.enable") && interval >= 1) {
      runTask();
    }
  }

  /**
   * Adds a world to the announcement.
   *
   * @param world The world to add to the announcement.
   */
  public void addWorld(World world) {
    worlds.add(world);
    // Worlds are stored by name.
    editConfig("worlds", worlds.stream().map(WorldInfo::getName).collect(Collectors.toList()));
  }

  /**
   * Removes the world from the announcement.
   *
   * @param world The world to remove from the announcement.
   */
  public void removeWorld(World world) {
    worlds.remove(world);
    editConfig("worlds", worlds.stream().map(WorldInfo::getName).collect(Collectors.toList()));
  }

  /**
   * Sets the permission required to see the announcement.
   *
   * @param permission The permission to be set for this announcement.
   */
  public void setPermission(String permission) {
    this.permission = permission;
    editConfig("permission", permission);
  }

  /**
   * Sets the sound of the announcement.
   *
   * @param sound The sound to play.
   */
  public void setCompatibleSound(CompatibleSound sound) {
    this.sound = sound;
    editConfig("sound", sound != null ? sound.getSound().name() : null);
  }

  /**
   * Adds a line to the list of lines.
   *
   * @param line The line to add to the list of lines.
   */
  public void addLine(String line) {
    lines.add(line);
    editConfig("lines", lines);
  }

  /**
   * Removes a line from the list of lines
   *
   * @param line The line to remove from the list of lines.
   */
  public void removeLine(String line) {
    // Only the first equal line is removed. The file is rewritten even if nothing matched.
    lines.remove(line);
    editConfig("lines", lines);
  }

  /**
   * Sets one key under this announcement and saves the whole file immediately. A save error is
   * only printed, and the in-memory change stays.
   */
  public void editConfig(String path, Object object) {
    Infiniteannouncements.getInstance().getAnnouncementsConfig().set("Announcements." + name + "." + path, object);
    try {
      Infiniteannouncements.getInstance().getAnnouncementsConfig().save(Infiniteannouncements.getInstance().getDataFolder() + File.separator + "announcements.yml");
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
