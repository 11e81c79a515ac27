package me.niklas.slavebot.music;

import com.sedmelluq.discord.lavaplayer.player.AudioPlayer;
import com.sedmelluq.discord.lavaplayer.player.event.AudioEventAdapter;
import com.sedmelluq.discord.lavaplayer.track.AudioTrack;
import com.sedmelluq.discord.lavaplayer.track.AudioTrackEndReason;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the queue of a guild's player and starts the next track when one ends.
 */
public class TrackScheduler extends AudioEventAdapter {
    private final AudioPlayer player;

    private final List<AudioTrack> queue = Collections.synchronizedList(new ArrayList<>());

    public TrackScheduler(AudioPlayer player) {
        this.player = player;
    }

    /**
     * Plays the track at once where nothing plays, else queues it.
     * @param track The track
     */
    public void queue(AudioTrack track) {
        if (!player.startTrack(track, true)) {
            queue.add(track);
        }
    }

    /**
     * @return The queued tracks
     */
    public List<AudioTrack> getQueue() {
        return queue;
    }

    public void clear() {
        queue.clear();
    }

    /**
     * Plays the track now, cutting the playing one off.
     * @param track The track
     */
    public void playNow(AudioTrack track) {
        player.startTrack(track, false);
    }

    /**
     * Starts the next queued track.
     * @param noInterrupt If true, a playing track is left alone
     */
    public void nextTrack(boolean noInterrupt) {
        if (noInterrupt && player.getPlayingTrack() != null) {
            return;
        }
        player.startTrack(queue.isEmpty() ? null : queue.remove(0), noInterrupt);
    }

    public AudioTrack getCurrentTrack() {
        return player.getPlayingTrack();
    }

    /**
     * Stops the playing track and empties the queue.
     */
    public void stop() {
        queue.clear();
        player.stopTrack();
    }

    public void shuffle() {
        synchronized (queue) {
            Collections.shuffle(queue);
        }
    }

    public boolean isPlaying() {
        return player.getPlayingTrack() != null && !player.isPaused();
    }

    public void setVolume(int volume) {
        player.setVolume(volume);
    }

    public int getVolume() {
        return player.getVolume();
    }

    @Override
    public void onTrackEnd(AudioPlayer player, AudioTrack track, AudioTrackEndReason endReason) {
        if (endReason.mayStartNext) {
            nextTrack(false);
        }
    }
}
