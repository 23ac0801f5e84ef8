/*
 * Starts the plugin on an empty data folder and checks three results of enabling it. It must write
 * config.yml, announcements.yml, placeholders.yml and locales/en_US.yml, and create the player
 * preference table in its SQLite database. The console's bare /ia must also print help that
 * mentions /ia reload.
 */
package com.calvario.infiniteannouncements;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class StartupTest extends ServerTest {

    @Test
    void enablesWithItsFilesAndDatabase() throws Exception {
        start();
        for (String name : new String[] {"config.yml", "announcements.yml", "placeholders.yml", "locales/en_US.yml"}) {
            assertTrue(file(name).isFile(), name);
        }
        // sqlite_master lists the tables of the database file, so any row here means the plugin
        // created the preference table on its first start.
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + file("infiniteannouncements.db"));
             ResultSet result = connection.createStatement().executeQuery(
                     "SELECT name FROM sqlite_master WHERE name = 'infiniteannouncements_player_preference'")) {
            assertTrue(result.next());
        }
        String out = run("/ia");
        assertTrue(out.contains("/ia reload"), out);
    }
}
