/* Stand-in for JDA 3 and Discord (stubs/jda): a message in a text channel of a guild. */
package net.dv8tion.jda.core.events.message.guild;

import net.dv8tion.jda.core.JDA;
import net.dv8tion.jda.core.entities.ChannelType;
import net.dv8tion.jda.core.entities.Guild;
import net.dv8tion.jda.core.entities.Member;
import net.dv8tion.jda.core.entities.Message;
import net.dv8tion.jda.core.entities.TextChannel;
import net.dv8tion.jda.core.entities.User;
import net.dv8tion.jda.core.events.Event;

/** A member has sent a message in a text channel. */
public class GuildMessageReceivedEvent extends Event {

    private final Message message;
    private final Member member;
    private final TextChannel channel;

    public GuildMessageReceivedEvent(JDA jda, Message message, Member member, TextChannel channel) {
        super(jda);
        this.message = message;
        this.member = member;
        this.channel = channel;
    }

    public Message getMessage() {
        return message;
    }

    public Guild getGuild() {
        return channel.getGuild();
    }

    public User getAuthor() {
        return member.getUser();
    }

    public Member getMember() {
        return member;
    }

    public TextChannel getChannel() {
        return channel;
    }

    public ChannelType getChannelType() {
        return ChannelType.TEXT;
    }
}
