/* Stand-in for JDA 3 and Discord (stubs/jda): the base of the bot's event listeners. */
package net.dv8tion.jda.core.hooks;

import net.dv8tion.jda.core.events.Event;
import net.dv8tion.jda.core.events.ReadyEvent;
import net.dv8tion.jda.core.events.guild.GuildJoinEvent;
import net.dv8tion.jda.core.events.guild.voice.GuildVoiceLeaveEvent;
import net.dv8tion.jda.core.events.guild.voice.GuildVoiceMoveEvent;
import net.dv8tion.jda.core.events.message.guild.GuildMessageReceivedEvent;
import net.dv8tion.jda.core.events.message.priv.PrivateMessageReceivedEvent;

/** A listener: {@link #onEvent} calls the on… method for the event's type; they do nothing by default. */
public abstract class ListenerAdapter {

    public void onReady(ReadyEvent event) {
    }

    public void onGuildJoin(GuildJoinEvent event) {
    }

    public void onGuildMessageReceived(GuildMessageReceivedEvent event) {
    }

    public void onPrivateMessageReceived(PrivateMessageReceivedEvent event) {
    }

    public void onGuildVoiceLeave(GuildVoiceLeaveEvent event) {
    }

    public void onGuildVoiceMove(GuildVoiceMoveEvent event) {
    }

    public void onEvent(Event event) {
        if (event instanceof ReadyEvent) {
            onReady((ReadyEvent) event);
        } else if (event instanceof GuildJoinEvent) {
            onGuildJoin((GuildJoinEvent) event);
        } else if (event instanceof GuildMessageReceivedEvent) {
            onGuildMessageReceived((GuildMessageReceivedEvent) event);
        } else if (event instanceof PrivateMessageReceivedEvent) {
            onPrivateMessageReceived((PrivateMessageReceivedEvent) event);
        } else if (event instanceof GuildVoiceLeaveEvent) {
            onGuildVoiceLeave((GuildVoiceLeaveEvent) event);
        } else if (event instanceof GuildVoiceMoveEvent) {
            onGuildVoiceMove((GuildVoiceMoveEvent) event);
        }
    }
}
