/*
 * Migration 1 creates the player_preference table, named with the given prefix, holding a uuid and
 * a non-null toggle flag.
 */
package com.calvario.infiniteannouncements.data;

import com.calvario.infiniteannouncements.core.storage.DataMigration;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class _1_InitialMigration extends DataMigration {

    public _1_InitialMigration() {
        super(1);
    }

    @Override
    public void migrate(Connection connection, String tablePrefix) throws SQLException {
        try (Statement statement = connection.createStatement()) {
            // Making uuid the primary key allows only one preference row per player.
            statement.execute("CREATE TABLE " + tablePrefix + "player_preference (" +
                    "uuid TEXT PRIMARY KEY, " +
                    "toggle BOOL NOT NULL)");
        }
    }
}
