/*
 * Stores a guild's key/value settings in its own table, named g_ plus the guild id, and keeps an
 * in-memory map as the copy that reads use. Construction creates the table if needed and loads
 * every row into the map. save writes the map first and the table second, while has and get
 * consult only the map. Removing a key rewrites the whole table from the map.
 */
package me.niklas.slavebot.guilds;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import me.niklas.slavebot.database.SlaveBotDatabase;

import net.dv8tion.jda.core.entities.Guild;

public class GuildProperties {

    private String name;
    private HashMap<String, String> properties;
    private SlaveBotDatabase database;

    public GuildProperties(Guild g, SlaveBotDatabase database) {
        // Both constructors build the same table name for the same id, so a Guild object and its
        // raw id share one table.
        this.name = "g_" + g.getId();
        this.database = database;
        setup();
    }
    public GuildProperties(String id, SlaveBotDatabase database) {
        this.name = "g_" + id;
        this.database = database;
        setup();
    }

    private void setup() {
        try {
            prepareTable();
            properties = getKeyValueTableContent();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void prepareTable() throws SQLException {
        database.execute("CREATE TABLE IF NOT EXISTS " + this.name +
                " (keystring text NOT NULL, " +
                "value text NOT NULL);");
    }

    private void saveInDb(String key, String value) {
        // Checking the table first keeps one row per key: an existing key is updated in place, and
        // a new one is inserted.
        if(dbHas(key)) {
            database.executeUpdate("UPDATE " + name + " SET value = ? WHERE keystring = ?;", value, key);
        } else {
            database.executeUpdate("INSERT INTO " + name + "(keystring, value) VALUES(?,?);", key, value);
        }
    }
    private void updateDb() {
        // Deleting every row and then reinserting the map is how a removed key leaves the table;
        // each reinsert also runs its own dbHas query.
        clearDb();
        for(Map.Entry<String, String> entry : properties.entrySet()) {
            saveInDb(entry.getKey(), entry.getValue());
        }
    }

    public void save(String key, String value) {
        if(properties.containsKey(key)) properties.remove(key);
        properties.put(key, value);
        saveInDb(key, value);
    }

    public void save(String key, boolean value) {
        save(key, "" + value);
    }

    public void save(String key, int value) {
        save(key, "" + value);
    }

    private boolean dbHas(String key) {
        try (ResultSet set = database.executeQuery("SELECT value FROM " + name + " WHERE keystring = ?;", key)) {
            return set.next();
        } catch (SQLException | NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }
    public boolean has(String key) {
        return properties.containsKey(key);
    }

    public void addDefault(String key, String value) {
        if(!has(key)) {
            save(key, value);
        }
    }

    public void remove(String key) {
        if(properties.containsKey(key)) properties.remove(key);
        updateDb();
    }

    public String get(String key) {
        // A missing key yields an empty string rather than null.
        if(!has(key)) return "";
        return properties.get(key);
    }
    public int getAsInt(String key) {
        String out = get(key);
        try {
            // Any text that is not a whole number, including the empty string for a missing key,
            // gives 0; for example, "abc" returns 0.
            return Integer.valueOf(out);
        } catch (Exception e) {
            return 0;
        }
    }
    public boolean getAsBoolean(String key) {
        String out = get(key);
        try {
            // Boolean.valueOf is true only for "true" in any letter case, so "yes", "1" or a
            // missing key all read as false.
            return Boolean.valueOf(out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void clearDb() {
        database.executeUpdate("DELETE FROM " + name + ";");
    }

    private HashMap<String, String> getKeyValueTableContent() {
        HashMap<String, String> content = new HashMap<>();
        try (ResultSet set = database.executeQuery("SELECT keystring, value FROM " + name + ";")) {
            while (set.next()) {
                // If the query fails partway, the rows read so far are kept and the partly filled
                // map is returned.
                content.put(set.getString("keystring"), set.getString("value"));
            }
        } catch (SQLException | NullPointerException e) {
            e.printStackTrace();
        }
        return content;
    }

}
