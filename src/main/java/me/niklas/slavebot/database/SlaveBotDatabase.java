/*
 * Base for the database back ends: subclasses supply connect(), and the execute, executeUpdate and
 * executeQuery helpers each prepare the SQL on that connection, bind every parameter as a string
 * and run it. Failures are logged, not thrown. The connection is not closed by these helpers,
 * because the subclasses reuse it across calls.
 */
package me.niklas.slavebot.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import me.niklas.slavebot.core.SlaveBot;

import org.slf4j.Logger;

public abstract class SlaveBotDatabase {
    /**
     * Named after the runtime subclass, e.g. "SqliteDatabase", and needs the current bot to exist
     * when a subclass is built.
     */
    public final Logger logger = SlaveBot.getCurrentBot().getLogger(getClass().getSimpleName());
    
    public abstract Connection connect();

    private PreparedStatement prepareStatement(String sql, String...params) {
        try {
            Connection connection = this.connect();
            PreparedStatement statement = connection.prepareStatement(sql);
            // JDBC placeholders are 1-based: for ("... WHERE a=? AND b=?", "x", "y"), index 1 gets
            // "x" and index 2 gets "y".
            for (int i = 1; i <= params.length; i++) {
                statement.setString(i, params[i - 1]);
            }
            return statement;
        } catch (SQLException e) {
            logger.error("An error occurred:", e);
            // A null statement makes the caller's execute call throw NullPointerException, which
            // the callers catch and log together with SQLException.
            return null;
        }
    }
    
    public void execute(String sql, String...params) {
        // try-with-resources closes the statement once it has run.
        try (PreparedStatement statement = this.prepareStatement(sql, params)) {
            statement.execute();
        } catch (SQLException | NullPointerException e) {
            logger.error("An error occurred:", e);
        }
    }
    
    public void executeUpdate(String sql, String...params) {
        try (PreparedStatement statement = this.prepareStatement(sql, params)) {
            statement.executeUpdate();
        } catch (SQLException | NullPointerException e) {
            logger.error("An error occurred:", e);
        }
    }
    
    public ResultSet executeQuery(String sql, String...params) {
        try {
            PreparedStatement statement = this.prepareStatement(sql, params);
            // The statement is left open here; it closes when the caller closes the returned
            // ResultSet.
            statement.closeOnCompletion();
            return statement.executeQuery();
        } catch (SQLException | NullPointerException e) {
            logger.error("An error occurred:", e);       
            // Callers must check for null, which means the query failed and was logged.
            return null;
        }
    }
}
