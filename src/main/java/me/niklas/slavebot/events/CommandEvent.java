package me.niklas.slavebot.events;

import java.util.Locale;

import me.niklas.slavebot.core.SlaveBot;
import me.niklas.slavebot.guilds.CustomGuild;
import me.niklas.utils.Dictionary;

import net.dv8tion.jda.core.entities.Member;
import net.dv8tion.jda.core.entities.Message;
import net.dv8tion.jda.core.entities.MessageChannel;
import net.dv8tion.jda.core.entities.TextChannel;
import net.dv8tion.jda.core.entities.User;

/**
 * <h1>The event wrapper for each and every command event.</h1>
 */
public class CommandEvent {
    
    private final Message message;
    private final String[] args;
    private final User user;
    private final TextChannel textChannel;
    private final MessageChannel channel;
    private final CustomGuild guild;
    private final Member member;
    private final boolean isPublicChannel;
    /**
     * command is the only mutable field; setCommand lets the name be replaced after the event is
     * built.
     */
    private String command;
    private final Dictionary dictionary;
    
    /**
     * Package-private, so instances come from CommandEventBuilder. A null guild marks a private
     * message, and then the Locale.US dictionary is used instead of the guild's.
     */
    CommandEvent(Message message, String command, String[] args, Member member, User user, TextChannel txtChannel,
            MessageChannel channel, CustomGuild guild, boolean isPublicChannel) {
        this.message = message;
        this.command = command;
        this.args = args;
        this.member = member;
        this.user = user;
        this.textChannel = txtChannel;
        this.channel = channel;
        this.guild = guild;
        this.isPublicChannel = isPublicChannel;
        if (guild == null) {
            this.dictionary = SlaveBot.getCurrentBot().getDictionaryStorage().getLocaleAsDictionary(Locale.US, true);
        } else {
            this.dictionary = guild.getDictionary();
        }
    }
    
    /**
     * @return The Dictionary. This either returns the Dictionary of the Guild or the Private-Sender Dictionary.
     */
    public Dictionary getDictionary() {
        return dictionary;
    }
    
    public Message getMessage() {
        return message;
    }
    /**
     * @return the command
     */
    public String getCommand() {
        return command;
    }
     
    /**
     * @param command the command to set
     */
    public void setCommand(final String command) {
        this.command = command;
    }
    
    /**
     * @return the args
     */
    public String[] getArgs() {
        // Returns the array itself, so a caller's changes are seen by every holder of this event.
        // It is empty when only a command was given.
        return args;
    }
    
    /**
     * Null for private messages, where the builder passes no member.
     */
    public Member getMember() {
        return member;
    }
    
    public User getAuthor() {
        return user;
    }
    
    /**
     * Null for private messages, where the builder passes no text channel.
     */
    public TextChannel getTextChannel() {
        return textChannel;
    }
    /**
     * @return the channel
     */
    public MessageChannel getChannel() {
        return channel;
    }
    
    /**
     * 
     * @return the guild where the command was executed. 
     */
    public CustomGuild getGuild() {
        return guild;
    }
    
    /**
     * 
     * @return True, if the command was sent in a public channel (like a Guild) or False, if it has been sent with a Private Message
     */
    public boolean isPublicChannel() {
        return isPublicChannel;
    }
    
    /**
     * @return The guild name if the message has been sent in a public channel.
     * <br>Otherwise, it returns the bot name.
     */
    public String getBotname() {
        // guild is non-null only for public channels, so the flag guards the dereference.
        if (this.isPublicChannel) {
            return this.guild.name();
        } else {
            return this.dictionary.getValue("botname");
        }
    }
}
