package me.niklas.slavebot.core;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Locale;

import javax.security.auth.login.LoginException;

import me.niklas.slavebot.commands.Command;
import me.niklas.slavebot.commands.CommandManager;
import me.niklas.slavebot.commands.adminstrative.ReloadCommand;
import me.niklas.slavebot.commands.adminstrative.SetlangCommand;
import me.niklas.slavebot.commands.adminstrative.SetlevelCommand;
import me.niklas.slavebot.commands.adminstrative.SettingsCommand;
import me.niklas.slavebot.commands.base.HelpCommand;
import me.niklas.slavebot.commands.base.PluginsCommand;
import me.niklas.slavebot.commands.operator_only.ConsoleCommand;
import me.niklas.slavebot.commands.operator_only.ExecuteCommand;
import me.niklas.slavebot.commands.operator_only.ExitCommand;
import me.niklas.slavebot.commands.operator_only.UpdateCommand;
import me.niklas.slavebot.commands.stats.VersionCommand;
import me.niklas.slavebot.console.ConsoleCommandManager;
import me.niklas.slavebot.console.ConsoleInputManager;
import me.niklas.slavebot.console.commands.ExitConsoleCommand;
import me.niklas.slavebot.console.commands.HelpConsoleCommand;
import me.niklas.slavebot.console.commands.OperatorsConsoleCommand;
import me.niklas.slavebot.console.commands.ReloadConsoleCommand;
import me.niklas.slavebot.console.commands.VersionConsoleCommand;
import me.niklas.slavebot.database.MySqlDatabase;
import me.niklas.slavebot.database.SlaveBotDatabase;
import me.niklas.slavebot.database.SqliteDatabase;
import me.niklas.slavebot.github.GithubRepo;
import me.niklas.slavebot.listener.GuildMessageListener;
import me.niklas.slavebot.listener.JoinEventListener;
import me.niklas.slavebot.listener.PrivateMessageListener;
import me.niklas.slavebot.listener.ReadyListener;
import me.niklas.slavebot.listener.VoiceChannelListener;
import me.niklas.slavebot.music.MusicManager;
import me.niklas.slavebot.operators.OperatorsManager;
import me.niklas.slavebot.plugins.PluginManager;
import me.niklas.slavebot.status.GameStatus;
import me.niklas.slavebot.util.LoggingUtil;
import me.niklas.utils.Dictionary;
import me.niklas.utils.DictionaryStorage;

import net.dv8tion.jda.core.AccountType;
import net.dv8tion.jda.core.JDA;
import net.dv8tion.jda.core.JDABuilder;
import net.dv8tion.jda.core.entities.User;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The bot: it sets up its parts and holds them.
 */
public class SlaveBot {

    private static SlaveBot currentBot;

    private final LoggingUtil loggingUtil = new LoggingUtil();
    private final DictionaryStorage dictionaryStorage = new DictionaryStorage();
    private final CommandManager commandManager = new CommandManager();
    private final ConsoleCommandManager consoleCommandManager = new ConsoleCommandManager();
    private final ConsoleInputManager consoleInputManager = new ConsoleInputManager();
    private String version = "1.0";
    private FileSystemManager fileSystemManager;
    private GithubRepo userRepo;
    private SlaveBotDatabase database;
    private OperatorsManager operatorsManager;
    private MusicManager musicManager;
    private PluginManager pluginManager;
    private JDA jda;

    public SlaveBot() {
        currentBot = this;
    }

    /**
     * @return The running bot
     */
    public static SlaveBot getCurrentBot() {
        return currentBot;
    }

    /**
     * Sets up the settings, the database, the translations, the commands, the plugins and the JDA.
     */
    public void start() {
        Logger logger = getLogger(getClass().getSimpleName());
        try {
            fileSystemManager = new FileSystemManager();
        } catch (IOException | URISyntaxException e) {
            logger.error("The settings could not be read or written.", e);
            System.exit(1);
        }
        userRepo = new GithubRepo(fileSystemManager.getSettings());
        database = fileSystemManager.getSettings().getAsBoolean("useMySQL") ? new MySqlDatabase() : new SqliteDatabase();
        operatorsManager = new OperatorsManager(database);
        loadDefaultTranslations();

        for (Command command : new Command[]{new HelpCommand(), new PluginsCommand(), new VersionCommand(), new SettingsCommand(),
                new SetlangCommand(), new SetlevelCommand(), new ReloadCommand(),
                new ConsoleCommand(), new ExecuteCommand(), new ExitCommand(), new UpdateCommand()}) {
            commandManager.registerCommand(command);
        }
        consoleCommandManager.registerCommands(new HelpConsoleCommand(), new VersionConsoleCommand(), new ReloadConsoleCommand(),
                new ExitConsoleCommand(), new OperatorsConsoleCommand());

        musicManager = new MusicManager();
        pluginManager = new PluginManager();
        pluginManager.loadAllPlugins();
        pluginManager.registerTranslations();

        try {
            jda = new JDABuilder(AccountType.BOT).setToken(fileSystemManager.getSettings().get("token"))
                    .addEventListener(new ReadyListener(), new JoinEventListener(), new GuildMessageListener(),
                            new PrivateMessageListener(), new VoiceChannelListener())
                    .buildBlocking();
        } catch (LoginException | InterruptedException e) {
            logger.error("Could not log in: " + e.getMessage() + ". Please put the bot's token into settings.properties beside the jar.");
            System.exit(1);
        }
        pluginManager.onJdaBuild(jda);
        new GameStatus().activate();
        consoleInputManager.activateInput();
    }

    /**
     * Loads the bot's own (English) translations into the dictionary storage.
     */
    public void loadDefaultTranslations() {
        dictionaryStorage.load(new Dictionary(SlaveBot.class.getResourceAsStream("/lang/en-US.dict")), Locale.US);
    }

    public Logger getLogger(String name) {
        return LoggerFactory.getLogger(name);
    }

    public LoggingUtil getLogger() {
        return loggingUtil;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public JDA getJDA() {
        return jda;
    }

    public User getBotUser() {
        return jda.getSelfUser();
    }

    public String getID() {
        return getBotUser().getId();
    }

    /**
     * @return The link that invites the bot into a guild
     */
    public String bakeInviteLink() {
        return "https://discordapp.com/oauth2/authorize?client_id=" + getID() + "&scope=bot&permissions=8";
    }

    public SlaveBotDatabase getDatabase() {
        return database;
    }

    public OperatorsManager getOperatorsManager() {
        return operatorsManager;
    }

    public boolean isOperator(String id) {
        return operatorsManager.contains(id);
    }

    public DictionaryStorage getDictionaryStorage() {
        return dictionaryStorage;
    }

    public CommandManager getCommandManager() {
        return commandManager;
    }

    public ConsoleCommandManager getConsoleCommandManager() {
        return consoleCommandManager;
    }

    public ConsoleInputManager getConsoleInputManager() {
        return consoleInputManager;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public MusicManager getMusicManager() {
        return musicManager;
    }

    public FileSystemManager getFileSystemManager() {
        return fileSystemManager;
    }

    /**
     * @return The GitHub repository of the bot, as the bot settings give it
     */
    public GithubRepo getUserRepo() {
        return userRepo;
    }

    /**
     * @param mention A mention such as {@code <@123>} or {@code <@!123>}
     * @return The id in it
     */
    public static String formatToId(String mention) {
        return mention.replaceAll("[<@!>]", "");
    }

    /**
     * @param text A text
     * @return The text with true and ON shown as a check mark, false and OFF as a cross
     */
    public static String replaceTrueFalse(String text) {
        return text.replaceAll("\\b(true|ON)\\b", ":white_check_mark:").replaceAll("\\b(false|OFF)\\b", ":x:");
    }
}
