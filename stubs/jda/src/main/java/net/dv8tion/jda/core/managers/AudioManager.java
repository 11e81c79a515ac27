/* Stand-in for JDA 3 and Discord (stubs/jda): the bot's voice connection in a guild. */
package net.dv8tion.jda.core.managers;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import net.dv8tion.jda.core.StandIn;
import net.dv8tion.jda.core.audio.AudioSendHandler;
import net.dv8tion.jda.core.entities.Guild;
import net.dv8tion.jda.core.entities.VoiceChannel;

/**
 * The bot's voice connection in one guild. While connected, the sending handler is
 * asked for audio every 20 ms, and the audio is dropped.
 */
public class AudioManager {

    private static ScheduledExecutorService clock;

    private final Guild guild;
    private volatile AudioSendHandler sendingHandler;
    private ScheduledFuture<?> ticks;

    public AudioManager(Guild guild) {
        this.guild = guild;
    }

    public Guild getGuild() {
        return guild;
    }

    public boolean isConnected() {
        return getConnectedChannel() != null;
    }

    /** Connecting happens at once here, so this is always false. */
    public boolean isAttemptingToConnect() {
        return false;
    }

    /** The voice channel the bot is in, or null. */
    public VoiceChannel getConnectedChannel() {
        return guild.getSelfMember().getVoiceChannel();
    }

    /** Puts the bot into the channel and starts asking the sending handler for audio. */
    public synchronized void openAudioConnection(VoiceChannel channel) {
        if (channel.getGuild() != guild) {
            throw new IllegalArgumentException("The channel is not in " + guild.getName());
        }
        guild.getSelfMember().setVoiceChannel(channel);
        StandIn.print("[" + guild.getName() + "] voice connected: " + channel.getName());
        if (ticks == null) {
            ticks = clock().scheduleAtFixedRate(this::tick, 20, 20, TimeUnit.MILLISECONDS);
        }
    }

    /** Stops the audio and takes the bot out of its voice channel. */
    public synchronized void closeAudioConnection() {
        if (ticks != null) {
            ticks.cancel(false);
            ticks = null;
        }
        VoiceChannel channel = getConnectedChannel();
        if (channel != null) {
            guild.getSelfMember().setVoiceChannel(null);
            StandIn.print("[" + guild.getName() + "] voice closed: " + channel.getName());
        }
    }

    public void setSendingHandler(AudioSendHandler handler) {
        this.sendingHandler = handler;
    }

    private void tick() {
        AudioSendHandler handler = sendingHandler;
        if (handler == null || !isConnected()) {
            return;
        }
        try {
            if (handler.canProvide()) {
                handler.provide20MsAudio();
            }
        } catch (RuntimeException e) {
            System.err.println("The sending handler of " + guild.getName() + " threw:");
            e.printStackTrace();
        }
    }

    private static synchronized ScheduledExecutorService clock() {
        if (clock == null) {
            clock = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "JDA voice");
                t.setDaemon(true);
                return t;
            });
        }
        return clock;
    }
}
