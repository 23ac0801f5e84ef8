/*
 * Migration 2 adds the toggle_sound column to the prefixed player_preference table that migration
 * 1 creates.
 */
package com.calvario.infiniteannouncements.data;

import com.calvario.infiniteannouncements.core.storage.DataMigration;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class _2_ToggleSound extends DataMigration {

    public _2_ToggleSound() {
        super(2);
    }

    @Override
    public void migrate(Connection connection, String tablePrefix) throws SQLException {
        try (Statement statement = connection.createStatement()) {
            // DEFAULT FALSE gives rows that existed before this migration a sound toggle of false.
            statement.execute("ALTER TABLE " + tablePrefix + "player_preference ADD COLUMN toggle_sound BOOL DEFAULT FALSE");
        }
    }
}
