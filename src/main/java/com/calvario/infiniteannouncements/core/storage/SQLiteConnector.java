/*
 * Builds a JDBC URL from the absolute path of the lower-cased plugin name plus ".db" in the data
 * folder. Each connect opens a fresh connection, hands it to the callback and closes it. An
 * SQLException from opening the connection or from the callback is logged, not thrown.
 */
package com.calvario.infiniteannouncements.core.storage;

import com.calvario.infiniteannouncements.core.utils.Logger;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.bukkit.plugin.Plugin;

/**
 * A DatabaseConnector on the SQLite file &lt;data folder&gt;/&lt;plugin name&gt;.db, with a new
 * connection for each connect.
 */
public class SQLiteConnector implements DatabaseConnector {

    private final String url;
    private final Logger logger;

    public SQLiteConnector(Plugin plugin) {
        this.logger = new Logger(plugin.getName());
        // SQLite creates the database file but not its folder, so the data folder must exist
        // first.
        plugin.getDataFolder().mkdirs();
        this.url = "jdbc:sqlite:" + new File(plugin.getDataFolder(), plugin.getName().toLowerCase() + ".db").getAbsolutePath();
        try {
            // Loads the driver class so DriverManager can find it. If it is missing, this is only
            // logged, and each later connect fails and logs an SQLException.
            Class.forName("org.sqlite.JDBC");
        } catch (ClassNotFoundException e) {
            logger.log("The SQLite driver is missing.", Logger.LogType.ERROR);
        }
    }

    @Override
    public void connect(ConnectionCallback callback) {
        // The connection closes when the callback returns, so the callback must not keep it for
        // later use.
        try (Connection connection = DriverManager.getConnection(url)) {
            callback.accept(connection);
        } catch (SQLException e) {
            logger.log("Database error: " + e.getMessage(), Logger.LogType.ERROR);
        }
    }
}
