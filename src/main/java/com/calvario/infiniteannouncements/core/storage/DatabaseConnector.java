package com.calvario.infiniteannouncements.core.storage;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Gives work an open database connection; an SQLException from that work is logged, not thrown.
 */
public interface DatabaseConnector {

    void connect(ConnectionCallback callback);

    /** Work done with an open connection. */
    interface ConnectionCallback {
        void accept(Connection connection) throws SQLException;
    }
}
