/* Stand-in for JDA 3 and Discord (stubs/jda): a guild (server) the bot is in. */
package net.dv8tion.jda.core.entities;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.dv8tion.jda.core.StandIn;
import net.dv8tion.jda.core.managers.AudioManager;
import net.dv8tion.jda.core.managers.GuildController;
import net.dv8tion.jda.core.requests.RestAction;

/** A guild the bot is in, with its channels and members; made by {@link StandIn}. */
public class Guild {

    private final String id;
    private final String name;
    final List<Member> members = new CopyOnWriteArrayList<>();
    final List<TextChannel> textChannels = new CopyOnWriteArrayList<>();
    final List<VoiceChannel> voiceChannels = new CopyOnWriteArrayList<>();
    private final Member selfMember;
    private final GuildController controller = new GuildController(this);
    private final AudioManager audioManager = new AudioManager(this);

    /** Makes the guild with the bot (self) as its first member. */
    public Guild(String id, String name, User self) {
        this.id = id;
        this.name = name;
        this.selfMember = new Member(this, self, false);
    }

    public String getId() {
        return id;
    }

    public long getIdLong() {
        return Long.parseLong(id);
    }

    public String getName() {
        return name;
    }

    public List<Member> getMembers() {
        return Collections.unmodifiableList(members);
    }

    public List<TextChannel> getTextChannels() {
        return Collections.unmodifiableList(textChannels);
    }

    public List<VoiceChannel> getVoiceChannels() {
        return Collections.unmodifiableList(voiceChannels);
    }

    public TextChannel getTextChannelById(String id) {
        return textChannels.stream().filter(c -> c.getId().equals(id)).findFirst().orElse(null);
    }

    public Member getMemberById(String id) {
        return members.stream().filter(m -> m.getUser().getId().equals(id)).findFirst().orElse(null);
    }

    public Member getSelfMember() {
        return selfMember;
    }

    /** The first member after the bot, or null while there is none. */
    public Member getOwner() {
        return members.stream().filter(m -> m != selfMember).findFirst().orElse(null);
    }

    public GuildController getController() {
        return controller;
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    /** The bot leaves: closes its voice connection and the guild is gone. */
    public RestAction<Void> leave() {
        return new RestAction<>(() -> {
            audioManager.closeAudioConnection();
            StandIn.forget(this);
            StandIn.print("[" + name + "] left the guild");
            return null;
        });
    }
}
