/* Stand-in for JDA 3 and Discord (stubs/jda): a user as member of one guild. */
package net.dv8tion.jda.core.entities;

import java.util.Collections;
import java.util.List;

import net.dv8tion.jda.core.Permission;

/** A user as a member of one guild, with a nickname and maybe a voice channel. */
public class Member {

    private final Guild guild;
    private final User user;
    private final boolean admin;
    private volatile String nickname;
    private volatile VoiceChannel voiceChannel;

    /** Makes the member and adds it to the guild. */
    public Member(Guild guild, User user, boolean admin) {
        this.guild = guild;
        this.user = user;
        this.admin = admin;
        guild.members.add(this);
    }

    public User getUser() {
        return user;
    }

    public Guild getGuild() {
        return guild;
    }

    /** The nickname, or the user's name when there is none. */
    public String getEffectiveName() {
        String nick = nickname;
        return nick == null ? user.getName() : nick;
    }

    public List<Permission> getPermissions() {
        return admin ? List.of(Permission.ADMINISTRATOR) : Collections.emptyList();
    }

    public String getAsMention() {
        return "<@" + user.getId() + ">";
    }

    /** Stand-in only: sets the nickname (null or empty takes it away). */
    public void setNickname(String nickname) {
        this.nickname = nickname == null || nickname.isEmpty() ? null : nickname;
    }

    /** Stand-in only: the voice channel the member is in, or null. */
    public VoiceChannel getVoiceChannel() {
        return voiceChannel;
    }

    /** Stand-in only: puts the member in a voice channel of its guild (null takes it out). */
    public void setVoiceChannel(VoiceChannel voiceChannel) {
        this.voiceChannel = voiceChannel;
    }
}
