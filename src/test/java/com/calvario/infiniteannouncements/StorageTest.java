package com.calvario.infiniteannouncements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class StorageTest extends ServerTest {

    /**
     * A name-based UUID of "OfflinePlayer:Steve", the form offline-mode servers give players,
     * which the migration test expects as the stored uuid for Steve.
     */
    static final String STEVE = UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes()).toString();

    /** Runs the statements on the plugin's database and gives the first column of each row of the last. */
    List<String> sql(String... statements) throws SQLException {
        // Makes the data folder first, because SQLite creates a missing database file but not its
        // folders, as when tables are seeded before the plugin has ever started.
        file("x").getParentFile().mkdirs();
        List<String> rows = new ArrayList<>();
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + file("infiniteannouncements.db"))) {
            for (String sql : statements) {
                Statement statement = connection.createStatement();
                // execute gives true only for a statement that yields a result set, so CREATE and
                // INSERT add nothing while each query appends the first column of its rows to the
                // one list.
                if (statement.execute(sql)) {
                    ResultSet result = statement.getResultSet();
                    while (result.next()) {
                        rows.add(result.getString(1));
                    }
                }
            }
        }
        return rows;
    }

    @Test
    void togglesOutliveQuitAndRestart() throws Exception {
        start();
        run("join Steve", "wait 1");
        // Joining both flags into one string checks them in one row, so "0|0" means a player who
        // has just joined has neither flag set.
        assertEquals(List.of("0|0"), sql("SELECT toggle || '|' || toggle_sound FROM infiniteannouncements_player_preference"));
        run("Steve /ia toggle announcement", "Steve /ia toggle sound", "wait 1", "quit Steve", "join Steve", "wait 1");
        // With the announcement toggle flipped before the rejoin, a minute of waiting must print
        // nothing marked [Steve].
        assertFalse(run("wait 60").contains("[Steve]"));
        // The second start reuses the same temporary folder and database file, so the toggles seen
        // after it can only come from storage.
        server.stop();
        start();
        run("join Steve", "wait 1");
        // After the restart a minute must pass with no Welcome text and no [Steve sound] line,
        // while the explicit /ia send still prints a [Steve] line.
        String out = run("wait 60", "/ia send Steve toggle");
        assertFalse(out.contains("Welcome"), out);
        assertFalse(out.contains("[Steve sound]"), out);
        assertTrue(out.contains("[Steve]"), out);
    }

    @Test
    void migrationsRunOnce() throws Exception {
        start();
        run("join Steve", "wait 1");
        server.stop();
        start();
        // started holds only the second start's output, where running the migrations again must
        // not report a Database error.
        assertFalse(started.contains("Database error"), started);
        // Exactly one row per applied migration, versions 1 and 2, with nothing added by the
        // second start.
        assertEquals(List.of("1", "2"), sql("SELECT migration_version FROM infiniteannouncements_migrations"));
        assertEquals(List.of(STEVE), sql("SELECT uuid FROM infiniteannouncements_player_preference"));
    }

    @Test
    void upgradesARevisionOneDatabase() throws Exception {
        // Seeds the revision-one layout before the first start: a preference table without
        // toggle_sound, holding Steve with toggle 1, and a migration table that already records
        // version 1.
        sql("CREATE TABLE infiniteannouncements_player_preference (uuid TEXT PRIMARY KEY, toggle BOOL NOT NULL)",
                "INSERT INTO infiniteannouncements_player_preference VALUES ('" + STEVE + "', 1)",
                "CREATE TABLE infiniteannouncements_migrations (migration_version INTEGER NOT NULL)",
                "INSERT INTO infiniteannouncements_migrations VALUES (1)");
        start();
        // The upgrade keeps Steve's stored toggle of 1 and fills the new toggle_sound column with
        // 0.
        assertEquals(List.of("1|0"), sql("SELECT toggle || '|' || toggle_sound FROM infiniteannouncements_player_preference"));
        run("join Steve", "wait 1");
        // A stored toggle of 1 reads as off, so toggling it reports on, which shows that the
        // plugin reads the kept value.
        assertTrue(run("Steve /ia toggle announcement").contains("Announcements are now on."));
    }
}
