/*
 * Pairs one audio player with its track scheduler, starting at volume 50, and hands out send
 * handlers that wrap that player.
 */
package me.niklas.slavebot.music;

import com.sedmelluq.discord.lavaplayer.player.AudioPlayer;
import com.sedmelluq.discord.lavaplayer.player.AudioPlayerManager;

public class GuildMusicManager {
    public final TrackScheduler scheduler;

    private final AudioPlayer player;

	public GuildMusicManager(AudioPlayerManager manager) {
		player = manager.createPlayer();
		scheduler = new TrackScheduler(player);
		scheduler.setVolume(50);
		// Registered as a listener so the scheduler receives the player's track events.
		player.addListener(scheduler);
    }

	/**
	 * Builds a new handler on every call, each wrapping the same player.
	 */
	public AudioPlayerSendHandler getSendHandler() {
        return new AudioPlayerSendHandler(player);
    }
}
