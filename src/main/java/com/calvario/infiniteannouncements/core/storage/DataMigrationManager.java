/*
 * Makes sure the migrations table exists and reads the highest revision recorded there. It then
 * runs, in ascending order, each migration above that revision, inserting its revision after it
 * succeeds. All of this happens inside one connect call, so the connector decides how a failure is
 * reported.
 */
package com.calvario.infiniteannouncements.core.storage;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Runs the migrations newer than the revision recorded in the table &lt;prefix&gt;migrations, in
 * order, recording each one it runs.
 */
public class DataMigrationManager {

    private final DatabaseConnector databaseConnector;
    private final DataManagerAbstract dataManager;
    private final List<DataMigration> migrations;

    public DataMigrationManager(DatabaseConnector databaseConnector, DataManagerAbstract dataManager, DataMigration... migrations) {
        this.databaseConnector = databaseConnector;
        this.dataManager = dataManager;
        this.migrations = Arrays.asList(migrations);
        // Sorts in place so revisions run in ascending order whatever order they were passed in.
        this.migrations.sort(Comparator.comparingInt(DataMigration::getRevision));
    }

    public void runMigrations() {
        String prefix = dataManager.getTablePrefix();
        String table = prefix + "migrations";
        databaseConnector.connect(connection -> {
            try (Statement statement = connection.createStatement()) {
                statement.execute("CREATE TABLE IF NOT EXISTS " + table + " (migration_version INTEGER NOT NULL)");
            }
            // An empty table gives MAX as SQL NULL, which getInt reads as 0, so every migration
            // with a revision above 0 runs.
            int current = 0;
            try (Statement statement = connection.createStatement();
                 ResultSet result = statement.executeQuery("SELECT MAX(migration_version) FROM " + table)) {
                if (result.next()) {
                    current = result.getInt(1);
                }
            }
            for (DataMigration migration : migrations) {
                // With revision 2 recorded and migrations 1, 2 and 3, only 3 runs and 3 is then
                // recorded.
                if (migration.getRevision() <= current) {
                    continue;
                }
                // The revision is recorded only after migrate returns. An SQLException stops the
                // loop, leaves that revision unrecorded and stops the later migrations, so that
                // migration is tried again on the next run.
                migration.migrate(connection, prefix);
                try (PreparedStatement statement = connection.prepareStatement("INSERT INTO " + table + " (migration_version) VALUES (?)")) {
                    statement.setInt(1, migration.getRevision());
                    statement.executeUpdate();
                }
            }
        });
    }
}
