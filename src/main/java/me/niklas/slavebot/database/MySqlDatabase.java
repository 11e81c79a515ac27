/*
 * Opens a JDBC connection to MySQL with the URL, username and password from the bot's
 * FileSystemManager, and hands back the same connection while it stays open. The constructor makes
 * a trial connection. If that fails, it logs setup hints and ends the process with status 1.
 * Otherwise it closes the trial connection, so the first real connect() opens a fresh one.
 * Statements reach this class through the inherited SlaveBotDatabase helpers, which call connect()
 * each time.
 */
package me.niklas.slavebot.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import me.niklas.slavebot.core.FileSystemManager;
import me.niklas.slavebot.core.SlaveBot;

public class MySqlDatabase extends SlaveBotDatabase {
    /**
     * Cached connection: null before the first connect or after a failed attempt.
     */
    private Connection connection = null;
       
    public MySqlDatabase() {
        try {
            this.connect();
            if (this.connection == null) {
                logger.error("There was an error while establishing a connection to the database.");
                logger.error("Please make sure that you configured the MySQL configuration file correctly.");
                logger.error("Set useMySQL to false in the config to use a file based Sqlite database.");
                System.exit(1);
            }
            // Closes only the trial connection; connect() sees it as closed and reopens it on
            // first use.
            this.connection.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        logger.info("Success! The bot is now using MySQL as the database system.");    
    }
    
    @Override
    public Connection connect() {
        try {
            // A connection is reused only when it exists and is still open; otherwise a new one is
            // opened.
            if (this.connection != null)
                if (!this.connection.isClosed())
                    return this.connection;
            String url = SlaveBot.getCurrentBot().getFileSystemManager().getMySqlPath();
            FileSystemManager fs = SlaveBot.getCurrentBot().getFileSystemManager();
            this.connection = DriverManager.getConnection(url, fs.getMySqlUsername(), fs.getMySqlPassword());
        } catch (SQLException e) {
            logger.error("An error occured while connecting to the database.", e);
            // Clearing it to null makes both the constructor check and callers see the failure.
            this.connection = null;
        }
        return this.connection;
    }
}
