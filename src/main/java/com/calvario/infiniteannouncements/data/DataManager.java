package com.calvario.infiniteannouncements.data;

import com.calvario.infiniteannouncements.core.storage.DataManagerAbstract;
import com.calvario.infiniteannouncements.core.storage.DatabaseConnector;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.function.Consumer;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class DataManager extends DataManagerAbstract {

    public DataManager(DatabaseConnector databaseConnector, Plugin plugin) {
        super(databaseConnector, plugin);
    }

    /**
     * Add a player to the preference database with the specified toggle state
     *
     * @param player Player
     * @param type ToggleType
     * @param toggle Toggle state
     */
    public void setPreference(Player player, ToggleType type, boolean toggle) {
        // Queued under the name "set_preference". The sound column always starts false, whatever
        // the toggle value is.
        queueAsync(() -> databaseConnector.connect(connection -> {
            final String query = "INSERT INTO " + getTablePrefix() + "player_preference (uuid, toggle, toggle_sound) VALUES (?, ?, ?)";
            try (PreparedStatement statement = connection.prepareStatement(query)) {
                statement.setString(1, player.getUniqueId().toString());
                statement.setBoolean(2, toggle);
                statement.setBoolean(3, false);
                statement.executeUpdate();
            }
        }), "set_preference");
    }

    /**
     * Gets the preference of the player and returns it to a callback.
     *
     * @param player Player to get
     * @param type ToggleType
     * @param callback Receives the toggle state.
     */
    public void getPreference(Player player, ToggleType type, Consumer<Boolean> callback) {
        async(() -> databaseConnector.connect(connection -> {
            try (Statement statement = connection.createStatement()) {

                // The column comes from ToggleType, so only toggle or toggle_sound is selected.
                String query = "SELECT " + type.getColumnName() + " FROM " + getTablePrefix() + "player_preference WHERE uuid = '" + player.getUniqueId() + "'";

                ResultSet result = statement.executeQuery(query);
                boolean toggle;

                // No row means the player has no record yet. The callback then gets false. For
                // ANNOUNCEMENT, a row is also inserted with both columns false, so later updates
                // have a row to change.
                if (!result.next()) {
                    toggle = false;
                    if(type.equals(ToggleType.ANNOUNCEMENT))
                        setPreference(player, type, false);
                } else {
                    toggle = result.getBoolean(type.getColumnName());
                }

                callback.accept(toggle);
            }
        }));
    }

    /**
     * Update player preference
     *
     * @param player Player to update
     * @param type ToggleType
     * @param toggle Toggle state
     */
    public void updatePreference(Player player, ToggleType type, boolean toggle) {
        // Column names cannot be bound as JDBC parameters, so the enum supplies this one. An
        // UPDATE changes nothing when the player has no row yet.
        async(() -> databaseConnector.connect(connection -> {
            final String query = "UPDATE " + getTablePrefix() + "player_preference SET " + type.getColumnName() + " = ? WHERE uuid = ?";
            try (PreparedStatement statement = connection.prepareStatement(query)) {
                statement.setBoolean(1, toggle);
                statement.setString(2, player.getUniqueId().toString());
                statement.executeUpdate();
            }
        }));
    }
}
