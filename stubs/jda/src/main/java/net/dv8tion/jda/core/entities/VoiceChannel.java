/* Stand-in for JDA 3 and Discord (stubs/jda): a voice channel of a guild. */
package net.dv8tion.jda.core.entities;

import java.util.List;
import java.util.stream.Collectors;

/** A voice channel of a guild; its members are those in it now. */
public class VoiceChannel {

    private final Guild guild;
    private final String id;
    private final String name;

    /** Makes the channel and adds it to the guild. */
    public VoiceChannel(Guild guild, String id, String name) {
        this.guild = guild;
        this.id = id;
        this.name = name;
        guild.voiceChannels.add(this);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Guild getGuild() {
        return guild;
    }

    /** The members in this channel now. */
    public List<Member> getMembers() {
        return guild.members.stream().filter(m -> m.getVoiceChannel() == this).collect(Collectors.toUnmodifiableList());
    }
}
