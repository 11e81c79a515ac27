/*
 * Opens a JDBC connection to Sqlite from the single address in the bot's FileSystemManager, with
 * no credentials, and reuses it while open. The constructor makes a trial connection, exits with
 * status 1 if it fails, and otherwise closes it so later calls reopen it. The shared helpers in
 * SlaveBotDatabase run statements through connect().
 */
package me.niklas.slavebot.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import me.niklas.slavebot.core.SlaveBot;

public class SqliteDatabase extends SlaveBotDatabase {
    /**
     * Null until a connection succeeds, and again after a failed attempt.
     */
    private Connection connection = null;
    
    public SqliteDatabase() {
        try {
            this.connect();
            if (this.connection == null) {
                logger.error("There was an error while establishing a connection to the database.");
                System.exit(1);
            }
            this.connection.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        logger.info("Success! The bot is now using Sqlite as the database system.");
    }
    

    @Override
    public Connection connect() {
        try {
            if (this.connection != null)
                if (!this.connection.isClosed())
                    return this.connection;
            this.connection = DriverManager.getConnection(SlaveBot.getCurrentBot().getFileSystemManager().getSqliteAddress());
        } catch (SQLException e) {
            logger.error("An error occured while connecting to the database.", e);
            this.connection = null;
        }            
        return this.connection;
    }    
}
