package me.niklas.slavebot.core;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import me.niklas.slavebot.plugins.SlaveBotPlugin;
import me.niklas.utils.Properties;

/**
 * Knows the bot's files, which lie in the folder of the running jar.
 */
public class FileSystemManager {

    private final File folder;
    private final Properties settings;
    private final Properties mySqlSettings;

    public FileSystemManager() throws IOException, URISyntaxException {
        folder = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath()).getParentFile();

        settings = new Properties(new File(folder, "settings.properties"));
        for (String key : new String[]{"token", "useMySQL", "gitusername", "gitreponame", "gitbranch", "gitversionfilename", "alreadyHasAutoRestart"}) {
            settings.addDefault(key, "");
        }

        mySqlSettings = new Properties(new File(folder, "mysql.properties"));
        mySqlSettings.addDefault("url", "jdbc:mysql://localhost:3306/slavebot");
        mySqlSettings.addDefault("username", "");
        mySqlSettings.addDefault("password", "");
    }

    /**
     * @return The bot settings (token, useMySQL and the GitHub repository of the bot)
     */
    public Properties getSettings() {
        return settings;
    }

    /**
     * @return The JDBC URL of the MySQL database
     */
    public String getMySqlPath() {
        return mySqlSettings.get("url");
    }

    public String getMySqlUsername() {
        return mySqlSettings.get("username");
    }

    public String getMySqlPassword() {
        return mySqlSettings.get("password");
    }

    /**
     * @return The JDBC URL of the Sqlite database guilds.db
     */
    public String getSqliteAddress() {
        return "jdbc:sqlite:" + new File(folder, "guilds.db").getAbsolutePath();
    }

    /**
     * @return The plugins folder, which is made when it is missing
     */
    public File getPluginsFolder() {
        File plugins = new File(folder, "plugins");
        plugins.mkdirs();
        return plugins;
    }

    /**
     * @param plugin The plugin
     * @return The configuration file of the plugin in the plugins folder
     * @throws IOException If the file can't be made or read
     */
    public Properties getPropertiesFileForPlugin(SlaveBotPlugin plugin) throws IOException {
        return new Properties(new File(getPluginsFolder(), plugin.getShortenedName() + ".properties"));
    }
}
