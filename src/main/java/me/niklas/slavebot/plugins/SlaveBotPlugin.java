/*
 * Base class for plugins. PluginManager creates a subclass through its public no-argument
 * constructor and fills the package-private fields before calling onEnable, and the final getters
 * read those fields. Subclasses override onEnable, onDisable and onGuildCreate, and pass listeners
 * to registerEvents for PluginManager to attach to and detach from JDA.
 */
package me.niklas.slavebot.plugins;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.niklas.slavebot.commands.Command;
import me.niklas.slavebot.core.SlaveBot;
import me.niklas.slavebot.guilds.CustomGuild;
import me.niklas.slavebot.update.VersionFile;
import me.niklas.utils.Dictionary;
import me.niklas.utils.Properties;

import net.dv8tion.jda.core.hooks.ListenerAdapter;

import org.slf4j.Logger;

public abstract class SlaveBotPlugin {

    /**
     * PluginManager.onJdaBuild attaches these, and unregistering removes them. Listeners added
     * after onJdaBuild has run are not attached until it runs again.
     */
    List<ListenerAdapter> listenerAdapters = new ArrayList<>();
    PluginInfo pluginInfo;
    Properties configuration;
    /**
     * Each dictionary is the key and its locale the value, so several dictionaries may share one
     * locale.
     */
    HashMap<Dictionary,Locale> translations = new HashMap<>();
    VersionFile versionFile;
    File jarFile;


    /**
     * Subclasses need a public no-argument constructor, since PluginManager creates them through
     * getConstructor().
     */
    public SlaveBotPlugin(){
    }

    public void onEnable(){
    }

    public void onDisable(){

    }

    public final void registerEvents(ListenerAdapter... adapters){
        listenerAdapters.addAll(Arrays.asList(adapters));
    }

    public void onGuildCreate(CustomGuild g){

    }

    /**
     * pluginInfo is null until PluginManager assigns it, so the name getters throw
     * NullPointerException if called from a constructor.
     */
    public final String getName(){
        return this.pluginInfo.getName();
    }

    public final String getShortenedName(){ return this.pluginInfo.getName().replace(" ", "").toLowerCase();}

    public final PluginInfo getPluginInfo(){
        return this.pluginInfo;
    }

    public final Properties getConfiguration(){
        return this.configuration;
    }

    public final Map<Dictionary, Locale> getTranslations(){
        return Collections.unmodifiableMap(this.translations);
    }

    public final ArrayList<Command> getAssociatedCommands(){
        // Queried from the command manager on every call.
        return SlaveBot.getCurrentBot().getCommandManager().getAssociatedCommands(this);
    }

    public final VersionFile getVersionFile(){
        return versionFile;
    }

    public final File getJarFile(){
        return this.jarFile;
    }


    public final Logger getLogger(){
        // Logger named "Plugin[<name>]", e.g. "Plugin[My Plugin]".
        return SlaveBot.getCurrentBot().getLogger("Plugin["+this.getName()+"]");
    }

}
