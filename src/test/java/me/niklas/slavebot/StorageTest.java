package me.niklas.slavebot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;

import me.niklas.slavebot.core.FileSystemManager;
import me.niklas.slavebot.database.MySqlDatabase;
import me.niklas.slavebot.database.SlaveBotDatabase;
import me.niklas.slavebot.database.SqliteDatabase;
import me.niklas.slavebot.guilds.GuildProperties;
import me.niklas.slavebot.operators.OperatorsManager;

import org.junit.Test;

/**
 * Guild properties and operators, kept in SQLite and in MariaDB (the server that .ci/run starts).
 */
public class StorageTest {

    @Test
    public void sqliteKeepsGuildPropertiesAndOperators() throws Exception {
        SlaveBotDatabase database = BotFixture.bot().getDatabase();
        assertTrue(database instanceof SqliteDatabase);
        keepsGuildPropertiesAndOperators(database);
    }

    @Test
    public void mariaDbKeepsGuildPropertiesAndOperators() throws Exception {
        FileSystemManager files = BotFixture.bot().getFileSystemManager();
        // MySqlDatabase ends the JVM when it can't connect: fail with the reason instead.
        DriverManager.getConnection(files.getMySqlPath(), files.getMySqlUsername(), files.getMySqlPassword()).close();
        keepsGuildPropertiesAndOperators(new MySqlDatabase());
    }

    @Test
    public void anUnreachableDatabaseLeavesTheSettingsInMemory() throws Exception {
        BotFixture.bot();
        SlaveBotDatabase unreachable = new SlaveBotDatabase() {
            @Override
            public Connection connect() {
                return null;
            }
        };
        GuildProperties properties = new GuildProperties("78", unreachable);
        properties.save("prefix", "!");
        assertEquals("!", properties.get("prefix"));
        assertTrue(new OperatorsManager(unreachable).isEmpty());
    }

    private void keepsGuildPropertiesAndOperators(SlaveBotDatabase database) {
        GuildProperties properties = new GuildProperties("77", database);
        properties.save("prefix", "!");
        properties.save("101pLevel", 3);

        GuildProperties readBack = new GuildProperties("77", database);
        assertEquals("!", readBack.get("prefix"));
        assertEquals(3, readBack.getAsInt("101pLevel"));
        readBack.remove("prefix");
        assertFalse(new GuildProperties("77", database).has("prefix"));
        assertEquals(3, new GuildProperties("77", database).getAsInt("101pLevel"));

        new OperatorsManager(database).addOperator("777");
        assertTrue(new OperatorsManager(database).contains("777"));
        new OperatorsManager(database).removeOperator("777");
        assertFalse(new OperatorsManager(database).contains("777"));
    }
}
