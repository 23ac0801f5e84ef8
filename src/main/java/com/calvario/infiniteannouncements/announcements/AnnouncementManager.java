/*
 * Builds an Announcement for each section under "Announcements" and keeps all of them in one list,
 * with those whose interval is 1 or more also in a rotation list. When announcement.enable is
 * true, it schedules one asynchronous repeating timer that picks a single rotation entry each
 * period, either at random or in round-robin order, and sends it to eligible players.
 * addAnnouncement fills only the full list, while removeAnnouncement clears from both.
 */
package com.calvario.infiniteannouncements.announcements;

import com.calvario.infiniteannouncements.Infiniteannouncements;
import com.calvario.infiniteannouncements.core.utils.PermissionUtils;
import com.calvario.infiniteannouncements.listeners.PlayerJoinQuitEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class AnnouncementManager {
  private Infiniteannouncements instance;

  @Getter
  private List<Announcement> announcements;
  private List<Announcement> randomAnnouncements;
  @Getter
  private Integer taskId;

  public AnnouncementManager(Infiniteannouncements instance) {
    this.instance = instance;
    announcements = new ArrayList<>();
    randomAnnouncements = new ArrayList<>();

    loadAnnouncements();
  }

  /**
   * Loads the announcements from the config file and starts the global announcement manager if
   * enabled
   */
  private void loadAnnouncements() {
    // Loops each one and adds it to the list
    for (String id : instance.getAnnouncementsConfig().getConfigurationSection("Announcements").getKeys(false)) {
      ConfigurationSection section = instance.getAnnouncementsConfig().getConfigurationSection("Announcements." + id);

      // Loads the announcement into Java
      if (section != null) {
        Announcement announcement = new Announcement(
          id, section.getInt("interval"), section.getStringList("worlds"),
          section.getString("permission"), section.getString("sound"), section.getStringList("lines")
        );
        announcements.add(announcement);
        // An interval of 0 leaves the announcement in announcements but keeps it out of the
        // rotation.
        if (announcement.getInterval() >= 1) {
          randomAnnouncements.add(announcement);
        }
      }
    }

    // With the rotation off, each Announcement with an interval of 1 or more has already started
    // its own timer in its constructor.
    if (!instance.getMainConfig().getBoolean("announcement.enable")) {
      return;
    }

    // Only announcements with an interval take part in the rotation
    if (randomAnnouncements.isEmpty()) {
      return;
    }

    // A one-element array lets the lambda change the counter. Starting at -1 makes the first
    // sequential pick 0, so with 3 entries the order is 0, 1, 2, 0.
    final int[] index = {-1};

    // The period is announcement.interval seconds times 20 ticks, so 60 becomes 1200 ticks, and
    // the first run waits one full period.
    taskId = Bukkit.getScheduler().runTaskTimerAsynchronously(Infiniteannouncements.getInstance(), () -> {
      if (!Bukkit.getOnlinePlayers().isEmpty() && !randomAnnouncements.isEmpty()) {
        Announcement selected;
        if (instance.getMainConfig().getBoolean("announcement.random")) {
          index[0] = new Random().nextInt(randomAnnouncements.size());
        } else {
          index[0]++;

          // This wraps to 0 at the end, and it also resets the counter if removals have shrunk the
          // list below it.
          if (index[0] >= randomAnnouncements.size()) {
            index[0] = 0;
          }
        }

        selected = randomAnnouncements.get(index[0]);

        if (selected != null) {
          for (Player player : Bukkit.getOnlinePlayers()) {
            // These are the same permission, world and playerToggle filters that the
            // per-announcement timer uses.
            if (selected.getPermission() != null && !PermissionUtils.hasPerm(player, selected.getPermission())) {
              continue;
            }

            if (!selected.getWorlds().isEmpty() && !selected.getWorlds().contains(player.getWorld())) {
              continue;
            }

            if (PlayerJoinQuitEvent.playerToggle.getOrDefault(player, false)) {
              continue;
            }

            selected.send(player);
          }
        }
      }
    }, instance.getMainConfig().getLong("announcement.interval") * 20, instance.getMainConfig().getLong("announcement.interval") * 20).getTaskId();
  }

  public void addAnnouncement(Announcement announcement) {
    announcements.add(announcement);
  }

  /**
   * Removes the announcement from the list and from the rotation.
   */
  public void removeAnnouncement(Announcement announcement) {
    announcements.remove(announcement);
    randomAnnouncements.remove(announcement);
  }
}
