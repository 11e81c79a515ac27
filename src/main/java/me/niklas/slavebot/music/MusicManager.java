/*
 * Keeps one GuildMusicManager per guild on a shared lavaplayer manager that can load remote
 * sources, and exposes play, queue, skip, volume and stop operations by guild or text channel.
 * Loads go through loadTrack, whose callback uses the interrupt, clearQueue and shuffle flags to
 * decide whether tracks play at once or join the queue, and posts localized status messages to the
 * channel. The two lookup methods share the id-keyed map under the instance lock. One attaches the
 * send handler only on creation, the other on every call.
 */
package me.niklas.slavebot.music;

import com.sedmelluq.discord.lavaplayer.player.AudioLoadResultHandler;
import com.sedmelluq.discord.lavaplayer.player.AudioPlayerManager;
import com.sedmelluq.discord.lavaplayer.player.DefaultAudioPlayerManager;
import com.sedmelluq.discord.lavaplayer.source.AudioSourceManagers;
import com.sedmelluq.discord.lavaplayer.tools.FriendlyException;
import com.sedmelluq.discord.lavaplayer.track.AudioPlaylist;
import com.sedmelluq.discord.lavaplayer.track.AudioTrack;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.niklas.slavebot.commands.Result;
import me.niklas.slavebot.guilds.CustomGuild;
import me.niklas.slavebot.guilds.GuildCollection;
import me.niklas.slavebot.util.COLORS;
import me.niklas.utils.Dictionary;

import net.dv8tion.jda.core.entities.Guild;
import net.dv8tion.jda.core.entities.TextChannel;
import net.dv8tion.jda.core.managers.AudioManager;

public class MusicManager {
    private final AudioPlayerManager playerManager;
    
    /**
     * Keyed by the guild's numeric id; the two lookups read and write it only inside synchronized
     * methods.
     */
    private final Map<Long, GuildMusicManager> musicManagers;

    public MusicManager() {
        this.musicManagers = new HashMap<>();

        playerManager = new DefaultAudioPlayerManager();
        AudioSourceManagers.registerRemoteSources(playerManager);
    }

    private static void connectToFirstVoiceChannel(AudioManager audioManager) {
        // Does nothing when already connected or connecting; otherwise opens the first voice
        // channel the guild lists, and get(0) throws when the guild has none.
        if(!audioManager.isConnected() && !audioManager.isAttemptingToConnect())
        	audioManager.openAudioConnection(audioManager.getGuild().getVoiceChannels().get(0));
    }
    
    public synchronized GuildMusicManager getGuildMusicManager(Guild guild) {
        long guildId = guild.getIdLong();
        GuildMusicManager musicManager = musicManagers.get(guildId);

        // Created lazily; the audio manager's sending handler is set only here, on the first
        // lookup.
        if (musicManager == null) {
            musicManager = new GuildMusicManager(playerManager);
            guild.getAudioManager().setSendingHandler(musicManager.getSendHandler());
            musicManagers.put(guildId, musicManager);
        }

        return musicManager;
    }
    
    private synchronized GuildMusicManager getGuildAudioPlayer(Guild guild) {
        long guildId = Long.parseLong(guild.getId());
        // Parses the string id into the same key that getIdLong yields, and resets the sending
        // handler on each call, even when the entry already exists.
        GuildMusicManager musicManager = musicManagers.computeIfAbsent(guildId, k -> new GuildMusicManager(playerManager));

        guild.getAudioManager().setSendingHandler(musicManager.getSendHandler());
        return musicManager;
    }
    
    public void loadTrack(final TextChannel channel, String trackUrl, final boolean interrupt, final boolean clearQueue, final boolean shuffle) {
    	final Guild guild = channel.getGuild();
    	final CustomGuild g = GuildCollection.get(channel.getGuild().getId());
    	final Dictionary d = g.getDictionary();
    	
        loadTrack(guild, trackUrl, new AudioLoadResultHandler() {
        	
            @Override
            public void trackLoaded(AudioTrack track) {
            	// Clears before playing or queuing, so previously queued tracks are dropped.
            	if(clearQueue)
            		clearQueue(guild);
            	
            	String name = track.getInfo().title + " (" + track.getInfo().author + ")";
            	// Registers the title and author under "name" on the guild dictionary's replacer
            	// before the messages below are fetched.
            	d.getStringReplacer().addReplacement("name", name);
            	
            	if(interrupt) {
            		channel.sendMessage(new Result(g.name(), d.getValue("playing_song_now"), COLORS.GREEN).build()).queue();
            		playNow(guild, track, false);
            	} else {
            		channel.sendMessage(new Result(g.name(), d.getValue("queued_song"), COLORS.GREEN).build()).queue();
            		queue(guild, track);
            	}
            }

            @Override
            public void playlistLoaded(AudioPlaylist playlist) {
                List<AudioTrack> tracks = playlist.getTracks();
            	
            	if(playlist.isSearchResult()) {
            		// For a search, only the first hit is used, and it goes through trackLoaded,
            		// so interrupt and clearQueue apply as for a single track and shuffle is
            		// ignored.
            		trackLoaded(tracks.get(0));
            	} else {
            		if(clearQueue)
                		clearQueue(guild);
            		
            		if(shuffle)
            			Collections.shuffle(tracks);
            		
            		// The whole list is appended, then nextTrack receives the negated interrupt
            		// flag as its noInterrupt argument.
            		queue(guild, tracks);
            		nextTrack(guild, !interrupt);
            	}
            }
            
            public void playNow(Guild guild, AudioTrack track, boolean clearQueue) {
        		GuildMusicManager musicManager = getGuildMusicManager(guild);
        		// trackLoaded passes false here, so the interrupt path keeps the queue.
        		if(clearQueue)
        			musicManager.scheduler.clear();
        		musicManager.scheduler.playNow(track);
            }
            
            public void nextTrack(Guild g, boolean noInterrupt) {
            	getGuildAudioPlayer(g).scheduler.nextTrack(noInterrupt);
            }
            
            public void queue(Guild guild, AudioTrack track) {
            	getGuildMusicManager(guild).scheduler.queue(track);
            }
            
            public void queue(Guild guild, Collection<AudioTrack> tracks) {
            	// Adds straight to the scheduler's queue collection instead of calling
            	// scheduler.queue once per track; playback is then driven by the nextTrack call in
            	// playlistLoaded.
            	getGuildMusicManager(guild).scheduler.getQueue().addAll(tracks);
            }

            @Override
            public void noMatches() {
            	// Looks the guild up again instead of using the outer g, and echoes the requested
            	// URL or query.
            	CustomGuild g = GuildCollection.get(channel.getGuild().getId());
            	channel.sendMessage(new Result(g.dj(), g.getDictionary().getValue("nothing_found_at") + " " + trackUrl, COLORS.RED).build()).queue();
            }

            @Override
            public void loadFailed(FriendlyException exception) {
                exception.printStackTrace();
                CustomGuild g = GuildCollection.get(channel.getGuild().getId());
            	channel.sendMessage(new Result(g.dj(), g.getDictionary().getValue("cant_play") + ": " + exception.getMessage() + ", " + exception.getLocalizedMessage(), COLORS.RED).build()).queue();
            }
        });
    }
    
    public AudioTrack getCurrentTrack(Guild guild) {
    	return getGuildMusicManager(guild).scheduler.getCurrentTrack();
    }
    
    public void loadTrack(Guild guild, String trackUrl, AudioLoadResultHandler resultHandler) {
        GuildMusicManager musicManager = getGuildMusicManager(guild);
        // Using the guild's music manager as the ordering key makes lavaplayer run loads for the
        // same guild in submission order; handler callbacks run on lavaplayer's threads.
        playerManager.loadItemOrdered(musicManager, trackUrl, resultHandler);
    }
    
    public void clearQueue(Guild guild) {
    	getGuildMusicManager(guild).scheduler.clear();
    }
    
    @SuppressWarnings("unused")
	private void play(Guild guild, GuildMusicManager musicManager, AudioTrack track) {
        connectToFirstVoiceChannel(guild.getAudioManager());
        musicManager.scheduler.queue(track);
    }

	public void setVolume(final TextChannel channel, final int vol) {
    	// Accepts 1 to 100 inclusive and ignores anything else without notice: 0 or 101 returns
    	// unchanged, while 100 is applied.
    	if(vol < 1 | vol > 100)
    		return;
    	
        GuildMusicManager musicManager = getGuildAudioPlayer(channel.getGuild());
        musicManager.scheduler.setVolume(vol);
    }

	public int getVolume(final TextChannel channel) {
		GuildMusicManager musicManager = getGuildAudioPlayer(channel.getGuild());
		return musicManager.scheduler.getVolume();
	}
	
	public void skipTrack(final TextChannel channel) {
		GuildMusicManager musicManager = getGuildAudioPlayer(channel.getGuild());
		// Read before skipping, so the message names the track that was playing, or "none" when
		// nothing was.
		AudioTrack track = getCurrentTrack(channel.getGuild());
		String name;
		
		if(track == null)
			name = "none";
		else
			name = track.getInfo().title + " (" + track.getInfo().author + ")";
		
		musicManager.scheduler.nextTrack(false);
		CustomGuild g = GuildCollection.get(channel.getGuild().getId());
		channel.sendMessage(new Result(g.dj(), g.getDictionary().getValue("track_skipped") + ": " + name, COLORS.GREEN).build()).queue();
    }

	public void stop(Guild g) {
		GuildMusicManager musicManager = getGuildAudioPlayer(g);
		musicManager.scheduler.stop();
	}
	
	public void shuffle(Guild g) {
		getGuildMusicManager(g).scheduler.shuffle();
	}

	public boolean isPlaying(TextChannel channel) {
		GuildMusicManager musicManager = getGuildAudioPlayer(channel.getGuild());
		return musicManager.scheduler.isPlaying();
	}
}
