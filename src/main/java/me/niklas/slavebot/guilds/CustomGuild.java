package me.niklas.slavebot.guilds;

import java.io.File;
import java.net.URISyntaxException;
import java.util.Locale;

import me.niklas.slavebot.core.Main;
import me.niklas.slavebot.core.SlaveBot;
import me.niklas.utils.Dictionary;

import net.dv8tion.jda.core.Permission;
import net.dv8tion.jda.core.entities.Guild;
import net.dv8tion.jda.core.entities.Member;
import net.dv8tion.jda.core.entities.TextChannel;
import net.dv8tion.jda.core.entities.User;
import net.dv8tion.jda.core.exceptions.PermissionException;

/**
 * This class represents a guild in which the bot is in.
 * It will also handle the bot's settings, language,
 * the nickname, the channel to send unasked messages (like music embeds)
 * to and many more.
 */
public class CustomGuild {

    private final Guild g;
    private GuildProperties database;
    private SettingsManager settingsManager;
    private boolean isUsable;

    private String settingspath;

    private boolean isMuted;
    private String prefix;
    private TextChannel botchannel;
    private String name;

    private String lang;


    /**
     * Constructor. A PermissionException raised anywhere in setup leaves isUsable false, so
     * GuildCollection.add will not register this guild.
     */
    public CustomGuild(Guild g) {
        this.g = g;
        this.isUsable = true;


        /*
        Creating guilds.db-path, based on the location of the JAR.
         */
        try {
            // Resolves the JAR file itself, so its parent directory is where guilds.db sits; for
            // example /opt/bot/bot.jar gives /opt/bot/guilds.db.
            File f = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath());
            settingspath = f.getParent() + "/guilds.db";
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        if(settingspath.length() < 2) {
            SlaveBot.getCurrentBot().getLogger(getClass().getSimpleName()).info("Der Einstellungspfad konnte nicht geladen werden.");
        }

        try {
            this.setup();
        } catch (PermissionException ignored) {
            // TODO: Other way to check if bot is able to write/send msgs
            this.isUsable = false;
        }
    }

    /**
     * Setup the settings by
     * loading the guild's properties from the database and
     * saving the settings in its variables.
     */
    public void setup() {
        try {
            this.database = new GuildProperties(g, SlaveBot.getCurrentBot().getDatabase());
        } catch(Exception e) {
            e.printStackTrace();
            SlaveBot.getCurrentBot().getLogger(this.getClass().getSimpleName())
                    .error("An error occured while decrypting.database. Please reset the database!");
        }


        // A version containing "beta" in any case gets its own default name. addDefault leaves any
        // name already stored for this guild alone.
        if (SlaveBot.getCurrentBot().getVersion().toUpperCase().contains("BETA")) {
            this.database.addDefault("name", "Slave - [BETA]");
        } else {
            this.database.addDefault("name", "Slave");
        }

        // Names
        //Setting up the name of the bot in this guild
        this.name = this.database.get("name");
        // Set the name as nickname.
        if (!this.getNickname().equalsIgnoreCase(this.name)) {
            this.setNickname(this.name);
        }

        // A missing setupComplete key reads as "", which parses to false, so the nickname is
        // forced once on a guild's first setup.
        if(!this.database.getAsBoolean("setupComplete")) {
            this.setNickname(this.name);      // Does the Bot has permissions?
        }

        // Just checking if the bot is muted in this guild.
        this.database.addDefault("isMuted", "false");
        this.isMuted = this.database.getAsBoolean("isMuted");


        // Bot Command - Prefix
        //Setting up the command prefix
        this.database.addDefault("prefix", "-");
        this.prefix = this.database.get("prefix");

        // Setting up language
        this.database.addDefault("lang", "en-US");

        lang = this.database.get("lang");

        // A tag without both language and region, such as "de" or a malformed value, is replaced
        // by en-US and saved back.
        Locale l = Locale.forLanguageTag(this.database.get("lang"));
        if (l.getLanguage().length() < 1 || l.getCountry().length() < 1) {
            lang = "en-US";
            this.database.save("lang", lang);
        }


        // Setting up channel
        //Set up a text channel the bot management
        this.database.addDefault("channelId", "");

        // The literal text "null" in storage counts as "no channel".
        if (this.database.get("channelId").equalsIgnoreCase("null")) {
            this.database.save("channelId", "");
        }

        // Check if bot has set a channel.
        String id = this.database.get("channelId");

        // If the stored id matches no text channel in this guild, the lookup gives null, and
        // setChannel(null) then clears the stored id.
        if (id.length() < 1) {
            this.setChannel(null);
        } else {
            this.setChannel(this.g.getTextChannelById(this.database.get("channelId")));
        }

        this.settingsManager = new SettingsManager(this.database);

        // Written last, so the forced nickname above runs again if an earlier step throws.
        this.database.save("setupComplete", "true");

        SlaveBot.getCurrentBot().getPluginManager().onGuildCreate(this);
    }


    /**
     * Messages are queued before leave is queued. The goodbye goes out only if a bot channel is
     * set, and a null executor gets no private message.
     */
    public void leaveGuild(User executor) {
        SlaveBot.getCurrentBot().getLogger(this.getClass().getSimpleName()).info(
                this.g.getName() + "(ID: " + this.g.getId() + ") has been removed by the leaveGuild method."
        );
        if(this.botchannel != null) {
            this.botchannel.sendMessage("Bye bye, I am leaving :(...").queue();
        }

        if(executor != null) {
            executor.openPrivateChannel().queue((e) -> {
                e.sendMessage("You can always re-invite me using this link: " +
                        SlaveBot.getCurrentBot().bakeInviteLink() +
                        "\nAt least I hope so ;) Thank you for using SlaveBot!").queue();
            });
        }

        this.g.leave().queue();
    }

    /**
     * Returns the guild's settings/database
     * @return guild's settings/database
     */
    public GuildProperties getProperties() {
        return this.database;
    }

    public SettingsManager getSettingsManager() {
        return this.settingsManager;
    }

    /**
     * Sets the nickname of the bot in this guild.
     * @param s Nickname to use (at most 32 characters).
     * @return whether the nickname change was queued
     */
    public boolean setNickname(String s) {
        // Longer names are rejected before anything is saved.
        if (s.length() > 32) {
            return false;
        }

        //Set database entry name to new nick
        this.database.save("name", s);
        this.name = s;

        try {
            //Set discord nickname to new nick
            this.g.getController().setNickname(this.g.getSelfMember(), s).queue();
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    public String getNickname() {
        Member m = this.g.getSelfMember();

        if (m == null) {
            return "";
        }

        return m.getEffectiveName();
    }

    /**
     * Operators always get 4 and nothing is stored for them. Other members without an entry get
     * "1" stored on first lookup, and non-numeric stored text reads as 0.
     */
    public int getPermissionLevel(Member m) {
        if(SlaveBot.getCurrentBot().isOperator(m.getUser().getId())) return 4;
        if(!this.database.has(m.getUser().getId() + "pLevel")) {
            this.database.save(m.getUser().getId() + "pLevel", "1");
        }

        int level = this.database.getAsInt(m.getUser().getId() + "pLevel");
        // Out-of-range stored values are clamped, for example 7 becomes 4 and -2 becomes 0.
        if (level > 4 || level < 0 ) {
            if (level > 4) {
                level = 4;
            } else if(level < 0){
                level = 0;
            } else {
                level = 1;
            }
        }

        return level;
    }

    /**
     * This method returns the language of the server,
     * as stored in the guild's properties.
     *
     * @return Returns the {@link Locale} of the language.
     */
    public Locale getLocale() {
        // Built from the cached tag, not re-read from the database.
        return Locale.forLanguageTag(this.lang);
    }

    public void setLocale(Locale l) {
        if (l == null) {
            return;
        }
        // Stored as a language tag, for example "en-US", which getLocale and setup parse back.
        this.lang = l.toLanguageTag();
        this.database.save("lang", l.toLanguageTag());
    }

    /**
     * The Bot will send every message he needs translated through this method
     * (e.g. Error messages)
     * @return The local dictionary
     */
    public Dictionary getDictionary() {

        return SlaveBot.getCurrentBot().getDictionaryStorage().getLocaleAsDictionary(
                Locale.forLanguageTag(this.lang),
                true);
    }

    /**
     * Returns whether the bot is able to write/send messages on the guild
     * @return isUsable
     */
    public boolean isUsable() {
        return this.isUsable;
    }

    /**
     * Levels live under the key userId + "pLevel", for example "123pLevel". Values outside 0..4
     * are logged and stored clamped, so 9 is saved as "4".
     */
    public void setPermissionLevel(Member m, int level) {
        if((level < 0)|(level > 4)) {
            SlaveBot.getCurrentBot().getLogger(this.getClass().getSimpleName())
                    .warn("PermissionLevel is to high or too low for " + m.getUser().getName() + "!");

            if(level < 0) {
                this.database.save(m.getUser().getId() + "pLevel", "" + 0);
            } else{
                this.database.save(m.getUser().getId() + "pLevel", "" + 4);
            }
            return;
        }

        this.database.save(m.getUser().getId() + "pLevel", "" + level);
    }

    public String getPrefix() {
        return this.prefix;
    }

    public void setPrefix(String prefix) {
        // The field is re-read from storage so it matches what get returns.
        this.database.save("prefix", prefix);
        this.prefix = this.database.get("prefix");
    }

    public String getChannelName() {
        if (this.botchannel == null) {
            return "";
        }
        return this.botchannel.getName();
    }
    /**
     * Null clears both the field and the stored id. A channel from another guild is ignored and
     * the current channel stays as it was.
     */
    public void setChannel(TextChannel ch) {
        if(ch == null) {
            this.botchannel = null;
            this.database.save("channelId", "");
            return;
        }

        if(!ch.getGuild().getId().equals(this.g.getId())) {
            return;
        }

        this.database.save("channelId", ch.getId());
        this.botchannel = ch;
    }

    public boolean isMuted() {
        return this.isMuted;
    }
    public void setMuted(boolean t) {
        this.isMuted = t;
        this.database.save("isMuted", "" + this.isMuted);
    }

    /**
     * Members of other guilds are logged and treated as non-admins. Otherwise this looks for the
     * ADMINISTRATOR permission by its name.
     */
    public boolean isAdmin(Member m) {
        if(!m.getGuild().equals(this.g)) {
            SlaveBot.getCurrentBot().getLogger(this.getClass().getSimpleName()).error("Error at isAdmin (CustomGuild.java): The member is not in the requested guild.");
            return false;
        }
        for(Permission p : m.getPermissions()) {
            if(p.toString().toUpperCase().equals("ADMINISTRATOR")) {
                return true;
            }
        }

        return false;
    }

    /**
     * The key format is "C" + command + "Disabled", for example "CplayDisabled"; enableCommand and
     * isCommandDisabled use the same key.
     */
    public void disableCommand(String command) {
        this.database.save("C"+command + "Disabled", "true");
    }
    public void enableCommand(String command) {
        this.database.save("C"+command + "Disabled", "false");
    }
    public boolean isCommandDisabled(String command) {
        // An unknown command is stored as enabled the first time it is queried.
        if(!this.database.has("C"+command + "Disabled")) {
            this.database.save("C"+command + "Disabled", "false");
        }
        return this.database.getAsBoolean("C"+command + "Disabled");
    }

    /**
     * Returns the owner of this guild
     *
     * @return the owner of this guild
     */
    public Member getOwner() {
        return this.g.getOwner();
    }

    public Guild getRawGuild() {
        return this.g;
    }


    public String name() {
        return this.name;
    }
    /**
     * Titles read as "<bot name> - <localized text>".
     */
    public String error() {
        return this.name() + " - " + getDictionary().getValue("error");
    }
    public String poke() {
        return this.name() + " - " + getDictionary().getValue("poke");
    }
    public String dj() {
        return this.name() + " - " + getDictionary().getValue("music") + " \uD83C\uDFA7";
    }
}
