package com.calvario.infiniteannouncements.core.storage;

import java.sql.Connection;
import java.sql.SQLException;

import lombok.Getter;

/**
 * One numbered change to the database schema, run once by the DataMigrationManager.
 */
public abstract class DataMigration {

    @Getter
    private final int revision;

    public DataMigration(int revision) {
        this.revision = revision;
    }

    public abstract void migrate(Connection connection, String tablePrefix) throws SQLException;
}
