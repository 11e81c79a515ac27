/* Stand-in for JDA 3 and Discord (stubs/jda): a member has moved to another voice channel. */
package net.dv8tion.jda.core.events.guild.voice;

import net.dv8tion.jda.core.JDA;
import net.dv8tion.jda.core.entities.Guild;
import net.dv8tion.jda.core.entities.Member;
import net.dv8tion.jda.core.entities.VoiceChannel;
import net.dv8tion.jda.core.events.Event;

/** A member has moved from one voice channel to another of the same guild. */
public class GuildVoiceMoveEvent extends Event {

    private final Member member;
    private final VoiceChannel channelLeft;

    public GuildVoiceMoveEvent(JDA jda, Member member, VoiceChannel channelLeft) {
        super(jda);
        this.member = member;
        this.channelLeft = channelLeft;
    }

    public Guild getGuild() {
        return member.getGuild();
    }

    public Member getMember() {
        return member;
    }

    public VoiceChannel getChannelLeft() {
        return channelLeft;
    }
}
