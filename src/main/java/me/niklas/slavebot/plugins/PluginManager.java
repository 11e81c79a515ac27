/*
 * Finds jar files in the plugins folder and loads each one through its own URLClassLoader. It
 * reads the jar's plugin.yml and creates the declared main class as a SlaveBotPlugin held in an
 * internal list. Later calls work from that list: translations go to the bot's dictionary storage,
 * listeners are attached to JDA, and guild events are forwarded. Unregistering detaches listeners
 * and commands, calls onDisable and closes the loader. reload, updatePlugin and a JVM shutdown
 * hook all go through unregisterPlugin. Plugins must be loaded before registerTranslations and
 * onJdaBuild, the order reload uses.
 */
package me.niklas.slavebot.plugins;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.niklas.slavebot.core.SlaveBot;
import me.niklas.slavebot.github.GithubUtils;
import me.niklas.slavebot.guilds.CustomGuild;
import me.niklas.slavebot.update.VersionFile;
import me.niklas.utils.Dictionary;

import net.dv8tion.jda.core.JDA;

import org.slf4j.Logger;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {

    private final ArrayList<SlaveBotPlugin> plugins = new ArrayList<>();

    public PluginManager(){
        // Each instance adds its own hook, so at JVM exit every registered plugin is unregistered
        // and JDA is shut down.
        Runtime.getRuntime().addShutdownHook(new Thread(this::onShutdown));
    }

    public void loadAllPlugins(){
        FilenameFilter filter = (dir, name) -> name.toLowerCase().endsWith(".jar");
        File[] plugins =SlaveBot.getCurrentBot().getFileSystemManager().getPluginsFolder().listFiles(filter);
        for(File pluginFile : plugins){
            if(!pluginFile.exists()) {
                SlaveBot.getCurrentBot().getLogger(this.getClass().getSimpleName()).error("FEHLER: Die Datei wurde nicht gefunden!");
            }
            // A failure in one jar is printed and the loop goes on with the next file.
            try {
                this.registerPlugin(pluginFile);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public List<SlaveBotPlugin> getAllPlugins(){
        // Read-only view backed by the live list, so it shows later loads and removals.
        return Collections.unmodifiableList(plugins);
    }

    public SlaveBotPlugin getPluginByName(String name){
        for(SlaveBotPlugin plugin : plugins){
            // Exact, case-sensitive match on the plugin.yml name; the first match wins and null
            // means none.
            if(plugin.getPluginInfo().getName().equals(name)){
                return plugin;
            }
        }
        return null;
    }

    public SlaveBotPlugin getPluginByShortenedName(String name){
        for(SlaveBotPlugin plugin : plugins){
            // The caller must pass the already shortened form, e.g. "myplugin" for a plugin named
            // "My Plugin".
            if(plugin.getShortenedName().equals(name)){
                return plugin;
            }
        }
        return null;
    }

    public void registerTranslations(){
        for(SlaveBotPlugin plugin : plugins){
            plugin.translations.forEach(  (dictionary, locale) -> SlaveBot.getCurrentBot().getDictionaryStorage().load(dictionary, locale));
        }
    }

    public void reload(){
        for(SlaveBotPlugin slaveBotPlugin : plugins){
            // remove is false because removing while iterating this list would throw
            // ConcurrentModificationException; the list is cleared in one step afterwards.
            this.unregisterPlugin(slaveBotPlugin, false);
        }
        plugins.clear();
        this.loadAllPlugins();
        this.registerTranslations();
        // Listeners of the freshly loaded plugins are attached only when a JDA instance already
        // exists.
        if(SlaveBot.getCurrentBot().getJDA() != null) this.onJdaBuild(SlaveBot.getCurrentBot().getJDA());
    }


    public void registerPlugin(File pluginFile){
        Logger logger = SlaveBot.getCurrentBot().getLogger(this.getClass().getSimpleName());
        URLClassLoader loader = null;

        try{
            // With this class's loader as parent, plugin classes can resolve the bot's own types
            // such as SlaveBotPlugin.
            loader = new URLClassLoader(new URL[]{pluginFile.toURI().toURL()}, this.getClass().getClassLoader());

        } catch(MalformedURLException exception){
            logger.error("ERROR WHILE REGISTERING " + pluginFile.getName());
            exception.printStackTrace();
        }

        if(loader != null){

            InputStream stream = loader.getResourceAsStream("plugin.yml");
            if(stream == null){
                logger.error("ERROR: plugin.yml not found in " + pluginFile.getName());
                return;
            }


            Yaml yaml = new Yaml();
            Map<String, Object> config = yaml.load(stream);

            String name = (String) config.get("name");
            String author = (String) config.get("author");
            String description = (String) config.get("description");
            // YAML may parse a version like 1.2 as a number, so it is turned into the string
            // "1.2". The other fields are cast, and a non-string value throws ClassCastException,
            // which loadAllPlugins catches.
            String version = config.get("version") == null ? null : String.valueOf(config.get("version"));
            String mainPath = (String) config.get("main");


            PluginInfo info = new PluginInfo(name, author, version, description);


            // All five keys are required. If one is missing, nothing is instantiated and the jar
            // is skipped.
            if(name == null || author == null || description == null || version == null || mainPath == null){
                logger.error("ERROR: plugin.yml doesnt contain the needed information in " + pluginFile.getName());
                return;
            }

            try {

                Class<?> clazz = loader.loadClass(mainPath);
                // The main class needs a public no-argument constructor, and its absence is
                // reported by the NoSuchMethodException branch. A class that is not a
                // SlaveBotPlugin fails the cast and lands in the generic catch.
                SlaveBotPlugin plugin = (SlaveBotPlugin) clazz.getConstructor().newInstance();

                try {
                    plugin.jarFile = pluginFile;
                    plugin.pluginInfo = info;
                    // Set after pluginInfo, so the properties lookup receives a plugin whose info
                    // is filled. Its IOException is handled by the inner catch.
                    plugin.configuration = SlaveBot.getCurrentBot().getFileSystemManager().getPropertiesFileForPlugin(plugin);

                    if (config.containsKey("lang")) {
                        String localeString = (String) config.get("lang");
                        // Format example: for plugin "My Plugin", "english:=en-US;german:=de-DE"
                        // loads myplugin/english.dict with locale en-US and myplugin/german.dict
                        // with de-DE.
                        String[] locales = localeString.split(";");
                        for(String locale : locales){
                            locale = locale.trim();
                            String[] parts = locale.split(":=");
                            if(parts.length == 2){
                                String filename = name.toLowerCase().replace(" ", "") + "/" + parts[0].trim() + ".dict";
                                Locale dictLocale = Locale.forLanguageTag(parts[1].trim());
                                // Both language and country must be present, so a tag like "en"
                                // alone is rejected with a warning.
                                if(dictLocale.getCountry().length() > 0 && dictLocale.getLanguage().length() > 0){
                                    InputStream is = loader.getResourceAsStream(filename);
                                    if(is != null){
                                        plugin.translations.put(new Dictionary(is), dictLocale);
                                    } else {
                                        logger.error("WARNING: Resource " + filename + " was not found in " + name + "!");
                                    }
                                } else {
                                    logger.error("WARNING: Invalid locale tag in language configuration of the plugin called " + name + "! (use e.g. en-US or de-DE)");
                                }
                            } else {
                                logger.error("WARNING: Invalid format in language configuration of the plugin called " + name + "! (use <langname>:=<localetag>;<nextname>:=<nexttag>;<...>");
                            }
                        }
                    }

                    if (config.containsKey("versionfile")) {
                        logger.info("Loading version file for " + info.getName());
                        // A malformed URL throws MalformedURLException, an IOException, which the
                        // inner catch logs under the properties-file message.
                        plugin.versionFile = GithubUtils.buildVersionFile(new URL(String.valueOf(config.get("versionfile"))));
                    } else {
                        // Without a versionfile key, versionFile still gets an object, so a
                        // registered plugin never has it null.
                        plugin.versionFile = new VersionFile(null, "", false);
                    }

                    // The plugin is already in the list when onEnable runs, so lookups made during
                    // onEnable find it.
                    this.plugins.add(plugin);
                    plugin.onEnable();

                    logger.info("Plugin added: " + plugin.getPluginInfo().getName() + " Version " + plugin.getPluginInfo().getVersion());
                } catch (IOException e){
                    logger.error("ERROR: An error occurred while create/reading the properties file.", e);
                }
            } catch(NoSuchMethodException e){
                logger.error("ERROR: Invalid plugin class! Its not extending SlaveBotPlugin class.", e);
            } catch (ClassNotFoundException | NoClassDefFoundError e) {
                logger.error("ERROR: The plugin class was not found in " + name + "!", e);
            } catch (Exception e){
                logger.error("ERROR: An unknown error occurred while initializing a plugin.",e);
                e.printStackTrace();
            }

        }
    }

    /**
     * Unregisters all of the plugins listeners, unregisters all of the plugins commands, calls the onDisable method and closes the plugins class loader.
     * @param plugin Plugin to unregister
     * @param remove Whether the plugin is also removed from the plugin list
     */
    public void unregisterPlugin(SlaveBotPlugin plugin, boolean remove){
        // Plugins not in the list are ignored.
        if(!plugins.contains(plugin)) return;

        // Listeners are detached only when a JDA instance exists.
        if(SlaveBot.getCurrentBot().getJDA() != null) plugin.listenerAdapters.forEach( listener -> {
            SlaveBot.getCurrentBot().getJDA().removeEventListener(listener);
        });

        SlaveBot.getCurrentBot().getCommandManager().unregisterCommandsForPlugin(plugin);
        plugin.onDisable();
        // Plugins from registerPlugin have a URLClassLoader, and closing it releases the jar file.
        // onDisable runs first, while its classes can still be loaded.
        if(plugin.getClass().getClassLoader() instanceof URLClassLoader){
            try {
                ((URLClassLoader) plugin.getClass().getClassLoader()).close();
            } catch (IOException e){
                SlaveBot.getCurrentBot().getLogger(this.getClass().getSimpleName()).error("ERROR: The class loader of " + plugin.getName() + " could not be closed.", e);
            }
        }
        // reload passes false and clears the list itself, while onShutdown and updatePlugin pass
        // true.
        if(remove)
            plugins.remove(plugin);
    }

    /**
     * Informs every plugin about a new guild (usually)
     * @param g The guild
     */
    public final void onGuildCreate(CustomGuild g){
        for(SlaveBotPlugin plugin : plugins){
            plugin.onGuildCreate(g);
        }
    }

    public final void onJdaBuild(JDA jda){
        for(SlaveBotPlugin plugin : plugins){
            plugin.listenerAdapters.forEach(jda::addEventListener);
        }
    }

    private void onShutdown(){
        // Iterates over a copy because unregisterPlugin with remove set to true shrinks the list
        // during the loop.
        List<SlaveBotPlugin> list = new ArrayList<>(plugins);
        for(SlaveBotPlugin slaveBotPlugin : list){
            this.unregisterPlugin(slaveBotPlugin, true);
        }
        if(SlaveBot.getCurrentBot().getJDA() != null)
            SlaveBot.getCurrentBot().getJDA().shutdown();
    }

    public final boolean updatePlugin(SlaveBotPlugin plugin){
        Logger logger = SlaveBot.getCurrentBot().getLogger(this.getClass().getSimpleName());

        // Without a download link nothing is changed and false is returned.
        if(plugin.versionFile.getDownloadLink().length() < 1)
            return false;

        logger.info("Updating " + plugin.getName() + "...");
        File file = plugin.getJarFile();
        // Downloads to a sibling file, e.g. plugins/x.jar becomes plugins/x.jar.download, so the
        // installed jar stays intact if the download fails.
        File download = new File(file.getPath() + ".download");
        logger.info("Downloading new version of " + plugin.getName() + "...");
        try (BufferedInputStream inputStream = new BufferedInputStream(new URL(plugin.getVersionFile().getDownloadLink()).openStream());
             FileOutputStream outputStream = new FileOutputStream(download)) {
            byte[] buff = new byte[1024];
            int num;
            // Copies in chunks of up to 1024 bytes, writing only the num bytes actually read.
            while ((num = inputStream.read(buff, 0, 1024)) != -1) {
                outputStream.write(buff, 0, num);
            }
        } catch(Exception ex){
            logger.error("JAR download error: ");
            ex.printStackTrace();
            // A partial download is removed on any failure.
            download.delete();
            return false;
        }
        // Unregistering closes the plugin's class loader before its jar is deleted. The new jar is
        // not loaded here; only a later loadAllPlugins, e.g. through reload, picks it up.
        this.unregisterPlugin(plugin, true);
        logger.info("Deleting original plugin file...");
        file.delete();
        download.renameTo(file);
        logger.info("Update for " + plugin.getName() + " complete!");
        return true;
    }

}
