/*
 * Turns received Discord messages into CommandEvent objects, or returns null when a message is not
 * a command. Guild messages count when they start with that guild's prefix or begin with an
 * @-mention of the bot. Private messages use the fixed prefix "-" or the same mention form. The
 * first word after the prefix or mention becomes the command, and the remaining space-separated
 * words become the args. Private events carry no member, text channel or guild and are marked
 * non-public, so CommandEvent falls back to the US dictionary.
 */
package me.niklas.slavebot.events;

import java.util.Arrays;

import me.niklas.slavebot.core.SlaveBot;
import me.niklas.slavebot.guilds.CustomGuild;
import me.niklas.slavebot.guilds.GuildCollection;

import net.dv8tion.jda.core.events.message.guild.GuildMessageReceivedEvent;
import net.dv8tion.jda.core.events.message.priv.PrivateMessageReceivedEvent;

public class CommandEventBuilder {    
    public static CommandEvent build(GuildMessageReceivedEvent e) {
        String command;
        String[] args;
        String message = e.getMessage().getContentRaw();
        CustomGuild g = GuildCollection.get(e.getGuild().getId());
        if (message.startsWith(g.getPrefix())) {
            // With prefix "!", the text "!ban bob x" becomes "ban bob x", giving command "ban" and
            // args ["bob", "x"].
            String msg = message.substring(g.getPrefix().length()).trim();
            command = msg.split(" ")[0];
            args = Arrays.copyOfRange(msg.split(" "), 1, msg.split(" ").length);
        } else if (e.getMessage().getMentionedUsers().size() > 0 & e.getMessage().getContentDisplay().startsWith("@")) {
            // If the provided message mentions the bot using an '@'-mention
            if (e.getMessage().getMentionedUsers().get(0).getId().equalsIgnoreCase(SlaveBot.getCurrentBot().getBotUser().getId())) {
                // The raw text keeps the mention as one token, so "<@id> help me" gives command
                // "help" and args ["me"].
                if (message.split(" ").length > 1) {
                    command = message.trim().split(" ")[1];
                    args = Arrays.copyOfRange(message.trim().split(" "), 2, message.split(" ").length);
                } else {
                    // A bare mention with nothing after it is not a command.
                    return null;
                }
            } else {
                return null;
            }                
        } else {
            // Plain chat without the prefix or a leading mention is ignored.
            return null;
        }

        return new CommandEvent(e.getMessage(), command, args, e.getMember(), e.getAuthor(), e.getChannel(),
                e.getChannel(), g, true);
    }
    
    public static CommandEvent build(PrivateMessageReceivedEvent e) {
        String command;
        String[] args;
        String message = e.getMessage().getContentDisplay();
        if (message.startsWith("-")) {
            // Only the single "-" is stripped and no trim follows, so "-ping a" gives command
            // "ping" and args ["a"].
            String msg = message.substring(1);
            command = msg.split(" ")[0];
            args = Arrays.copyOfRange(msg.split(" "), 1, msg.split(" ").length);
        } else if (e.getMessage().getMentionedUsers().size() > 0 && message.startsWith("@")) {
            // If the provided message mentions the bot using an '@'-mention
            if (e.getMessage().getMentionedUsers().get(0).getId().equalsIgnoreCase(SlaveBot.getCurrentBot().getID())) {
                // Switches to the raw text, where the mention is markup rather than the displayed
                // name, before splitting.
                message = e.getMessage().getContentRaw();
                if (message.split(" ").length <= 1) {
                    return null;
                }
                command = message.split(" ")[1];
                args = Arrays.copyOfRange(message.split(" "), 2, message.split(" ").length);
            } else {
                return null;
            }
        } else {
            return null;
        }
        // Member, text channel and guild are null for private messages, and isPublicChannel is
        // false.
        return new CommandEvent(e.getMessage(), command, args, null, e.getAuthor(), null,
                e.getChannel(), null, false);
    }
}
