/*
 * Starts the plugin by setting the static instance and GUI manager, loading the three YAML configs
 * and the locale, and registering the main command with its subcommands. It then opens the SQLite
 * store, runs the two migrations in order, registers the join/quit listener and loads toggle
 * preferences for players already online. reloadConfigs serves both startup and reload, and it
 * cancels the running announcement timers before building a fresh AnnouncementManager and
 * PlaceholderManager. Other classes reach these shared objects through the static instance getter.
 */
package com.calvario.infiniteannouncements;

import com.calvario.infiniteannouncements.announcements.Announcement;
import com.calvario.infiniteannouncements.announcements.AnnouncementManager;
import com.calvario.infiniteannouncements.commands.EditorCommand;
import com.calvario.infiniteannouncements.commands.InfiniteAnnouncementsCommand;
import com.calvario.infiniteannouncements.commands.ReloadCommand;
import com.calvario.infiniteannouncements.commands.SendCommand;
import com.calvario.infiniteannouncements.commands.ToggleCommand;
import com.calvario.infiniteannouncements.core.ZachCorePlugin;
import com.calvario.infiniteannouncements.core.commands.CommandManager;
import com.calvario.infiniteannouncements.core.config.Config;
import com.calvario.infiniteannouncements.core.guis.ZachGUI;
import com.calvario.infiniteannouncements.core.storage.DataMigrationManager;
import com.calvario.infiniteannouncements.core.storage.SQLiteConnector;
import com.calvario.infiniteannouncements.core.utils.Metrics;
import com.calvario.infiniteannouncements.data.DataManager;
import com.calvario.infiniteannouncements.data.ToggleType;
import com.calvario.infiniteannouncements.data._1_InitialMigration;
import com.calvario.infiniteannouncements.data._2_ToggleSound;
import com.calvario.infiniteannouncements.listeners.PlayerJoinQuitEvent;
import com.calvario.infiniteannouncements.placeholders.PlaceholderAPI;
import com.calvario.infiniteannouncements.placeholders.PlaceholderManager;

import java.io.File;
import java.io.IOException;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;

public final class Infiniteannouncements extends ZachCorePlugin {
  /**
   * Set at the start of onEnable and cleared in onDisable, so any code that calls the static
   * getter after disable gets null.
   */
  @Getter
  private static Infiniteannouncements instance;
  @Getter
  private static ZachGUI guiManager;

  @Getter
  private AnnouncementManager announcementManager;

  @Getter
  private CommandManager commandManager;

  @Getter
  private final Config announcementsConfig = new Config();
  @Getter
  private final Config mainConfig = new Config();
  @Getter
  private final Config placeholdersConfig = new Config();
  @Getter
  private PlaceholderManager placeholderManager;

  @Getter
  private DataManager dataManager;
  private SQLiteConnector databaseConnector;

  @Override
  public void onEnable() {
    // Assigned first because constructors called below, such as each Announcement's, reach the
    // plugin through the static getter.
    instance = this;
    guiManager = new ZachGUI(this);

    preEnable(this);
    // On this first call announcementManager is still null, so the stop step inside is skipped,
    // and the configs are loaded before AnnouncementManager reads them.
    reloadConfigs();

    //Setup command manager
    commandManager = new CommandManager(this);
    commandManager.addCommand(new InfiniteAnnouncementsCommand(this))
      .addSubCommands(
        new ToggleCommand(this),
        new EditorCommand(this),
        new ReloadCommand(this),
        new SendCommand(this)
      );

    //Setup the database
    databaseConnector = new SQLiteConnector(this);
    // DataManager and the migration runner share this connector, and both are set up before
    // onDataLoad reads preferences through dataManager.
    dataManager = new DataManager(databaseConnector, this);

    // Create an instance of DataMigrationManager
    DataMigrationManager dataMigrationManager = new DataMigrationManager(
      databaseConnector,
      dataManager,
      new _1_InitialMigration(),
      new _2_ToggleSound()
    );

    // Run migrations
    dataMigrationManager.runMigrations();

    //Register the listener
    new PlayerJoinQuitEvent(this);
    // Covers players who are already online and would get no join event, which happens when the
    // plugin is enabled on a running server.
    onDataLoad();

    //Check if we need to register the PAPI extension
    if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
      new PlaceholderAPI(this).register();
    }
    //bstats
    new Metrics(this, 10701);
  }

  @Override
  public void onDisable() {
    instance = null;
  }

  @Override
  public void onDataLoad() {
    // Handles disabling/reloading while there are player's online
    if (!Bukkit.getOnlinePlayers().isEmpty()) {
      for (Player player : Bukkit.getOnlinePlayers()) {
        // The sound preference is requested only inside the announcement callback, so both reads
        // run in sequence for each player, and putIfAbsent keeps any value the join listener
        // stored first.
        instance.getDataManager().getPreference(player, ToggleType.ANNOUNCEMENT, enabled -> {
          PlayerJoinQuitEvent.playerToggle.putIfAbsent(player, enabled);
          instance.getDataManager().getPreference(player, ToggleType.SOUND, soundEnabled-> PlayerJoinQuitEvent.playerSoundToggle.putIfAbsent(player, soundEnabled));
        });
      }
    }
  }

  /**
   * Reload all configuration files
   */
  public void reloadConfigs() {
    File announcementsConfigFile = new File(getDataFolder(), "announcements.yml");
    File mainConfigFile = new File(getDataFolder(), "config.yml");
    File placeholdersConfigFile = new File(getDataFolder(), "placeholders.yml");

    //Generate the files if they don't exist
    if (!announcementsConfigFile.exists()) {
      saveResource("announcements.yml", false);
    }

    if (!mainConfigFile.exists()) {
      saveResource("config.yml", false);
    }

    if (!placeholdersConfigFile.exists()) {
      saveResource("placeholders.yml", false);
    }

    // A missing or malformed file only prints a stack trace, and an exception here skips the
    // remaining loads in the block.
    try {
      announcementsConfig.load(announcementsConfigFile);
      mainConfig.load(mainConfigFile, getResource("config.yml"), "");
      placeholdersConfig.load(placeholdersConfigFile);
    } catch (IOException | InvalidConfigurationException e) {
      e.printStackTrace();
    }

    setLocale(mainConfig.getString("system.locale"), true);

    // Makes sure the global announcement task stops
    if (announcementManager != null) {
      // Each per-announcement timer and the global rotation timer are cancelled before the manager
      // is replaced, because otherwise the old objects would keep sending beside the new ones.
      for (Announcement announcement : announcementManager.getAnnouncements()) {
        announcement.stopAnnouncement();
      }
      if (announcementManager.getTaskId() != null) {
        Bukkit.getScheduler().cancelTask(announcementManager.getTaskId());
      }
    }
    announcementManager = new AnnouncementManager(this);
    placeholderManager = new PlaceholderManager(this);
  }
}
