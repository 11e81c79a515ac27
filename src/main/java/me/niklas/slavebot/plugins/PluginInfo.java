package me.niklas.slavebot.plugins;

/**
 * The description of a plugin, as its plugin.yml gives it.
 */
public class PluginInfo {

    private final String name;
    private final String author;
    private final String version;
    private final String description;

    public PluginInfo(String name, String author, String version, String description) {
        this.name = name;
        this.author = author;
        this.version = version;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }
}
