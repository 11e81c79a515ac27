package me.niklas.slavebot;

import static me.niklas.slavebot.BotFixture.*;
import static org.junit.Assert.*;

import com.sedmelluq.discord.lavaplayer.player.AudioPlayerManager;
import com.sedmelluq.discord.lavaplayer.source.AudioSourceManager;
import com.sedmelluq.discord.lavaplayer.track.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.*;
import java.util.*;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import me.niklas.slavebot.core.SlaveBot;
import me.niklas.slavebot.music.MusicManager;

import net.dv8tion.jda.core.StandIn;
import net.dv8tion.jda.core.entities.*;

import org.junit.*;

/**
 * The MusicManager as plugins use it, the bot in voice channel 20, tracks served by the test: /[&lt;ms&gt;-]&lt;tag&gt;
 * is a WAV of silence (10 s by default), /notes.txt a text, the rest 404.
 */
public class MusicTest {

    private static HttpServer server;
    private static MusicManager music;
    private static Guild guild;
    private static TextChannel channel;

    @BeforeClass
    public static void serve() throws Exception {
        bot();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", MusicTest::answer);
        server.start();
        music = SlaveBot.getCurrentBot().getMusicManager();
        guild = rawGuild();
        channel = guild.getTextChannelById(GENERAL);
        Field players = MusicManager.class.getDeclaredField("playerManager");
        players.setAccessible(true);
        ((AudioPlayerManager) players.get(music)).registerSourceManager(new PlaylistSource());
    }

    @AfterClass
    public static void unserve() {
        server.stop(0);
    }

    @Before
    public void connect() throws Exception {
        guild.getAudioManager().openAudioConnection(voice("20"));
        send("#");
    }

    @After
    public void restore() {
        music.stop(guild);
        music.setVolume(channel, 50);
        guild.getAudioManager().closeAudioConnection();
        StandIn.apply("leave " + ALICE + " 1");
        StandIn.apply("leave " + BOB + " 1");
    }

    @Test
    public void tracksPlayQueueFollowAndObeyTheControls() throws Exception {
        load("2000-a", false);
        expect("[Test Guild #general]", "Added to the queue:");
        waitFor("a plays", () -> url("2000-a").equals(current()) && playing());
        load("500-b", false);
        waitFor("b is queued", () -> queue().equals(List.of(url("500-b"))));
        assertEquals(url("2000-a"), current());
        waitFor("b follows a", () -> url("500-b").equals(current()) && queue().isEmpty());
        waitFor("b ends", () -> current() == null && !playing());

        send("#");
        load("c", true);
        expect("Now playing:");
        "defg".chars().forEach(tag -> load(Character.toString(tag), false));
        waitFor("d to g are queued", () -> queue().size() == 4);
        assertEquals(url("c"), current());
        List<String> queued = queue();
        for (int i = 0; i < 20 && queue().equals(queued); i++) {
            music.shuffle(guild);
        }
        assertNotEquals(queued, queue());
        assertTrue(queue().containsAll(queued));
        String next = queue().get(0);
        send("#");
        music.skipTrack(channel);
        expect("Skipped: ");
        assertEquals(next, current());
        assertEquals(3, queue().size());

        music.setVolume(channel, 30);
        music.setVolume(channel, 0);
        music.setVolume(channel, 101);
        assertEquals(30, music.getVolume(channel));
        assertTrue(playing());
        music.stop(guild);
        assertFalse(playing());
        assertNull(current());
        assertTrue(queue().isEmpty());
    }

    @Test
    public void aPlaylistWaitsBehindThePlayingTrackUnlessItInterrupts() throws Exception {
        load("a", false);
        waitFor("a plays", () -> url("a").equals(current()));
        music.loadTrack(channel, "playlist:p,q", false, false, false);
        loadMark();
        assertEquals(url("a"), current());
        assertEquals(List.of(url("p"), url("q"), url("mark")), queue());

        music.clearQueue(guild);
        music.loadTrack(channel, "playlist:r,s", true, false, false);
        loadMark();
        assertEquals(url("r"), current());
        assertEquals(List.of(url("s"), url("mark")), queue());
    }

    @Test
    public void aUrlWithoutMusicIsRefused() throws Exception {
        load("missing.wav", false);
        expect("Nothing found at " + url("missing.wav"));
        send("#");
        load("notes.txt", false);
        expect("Can't play this track");
        assertFalse(playing());
    }

    @Test
    public void theBotStopsAndLeavesWhenTheLastMemberLeavesOrMoves() throws Exception {
        send("join 20 " + ALICE);
        send("join 20 " + BOB);
        load("a", false);
        waitFor("a plays", () -> playing());
        send("leave " + BOB + " 1");
        expectNone("voice closed");
        assertTrue(playing());
        send("leave " + ALICE + " 1");
        expect("[Test Guild] voice closed: Voice");
        assertFalse(playing());

        send("join 20 " + ALICE);
        connect();
        load("b", false);
        waitFor("b plays", () -> playing());
        send("move " + ALICE + " 21");
        expect("[Test Guild] voice closed: Voice");
        assertFalse(playing());
    }

    /** Loads a mark track and waits until it is queued: what was loaded before it is done then. */
    private static void loadMark() throws InterruptedException {
        load("mark", false);
        waitFor("the mark is queued", () -> queue().contains(url("mark")));
    }

    private static void load(String name, boolean interrupt) {
        music.loadTrack(channel, url(name), interrupt, false, false);
    }

    private static String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    private static boolean playing() {
        return music.isPlaying(channel);
    }

    private static String current() {
        AudioTrack track = music.getCurrentTrack(guild);
        return track == null ? null : track.getIdentifier();
    }

    private static List<String> queue() {
        return new ArrayList<>(music.getGuildMusicManager(guild).scheduler.getQueue()).stream()
                .map(AudioTrack::getIdentifier).collect(Collectors.toList());
    }

    private static VoiceChannel voice(String id) {
        return guild.getVoiceChannels().stream().filter(c -> c.getId().equals(id)).findFirst().get();
    }

    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Waited in vain until " + what + "; playing " + current() + ", queued " + queue());
            }
            Thread.sleep(20);
        }
    }

    /** Serves a WAV, 16-bit PCM 48 kHz stereo, a text or a 404. */
    private static void answer(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        byte[] body = name.equals("notes.txt") ? "No music here.\n".getBytes() : null;
        if (name.matches("(\\d+-)?[a-z]+")) {
            int size = (name.contains("-") ? Integer.parseInt(name.split("-")[0]) : 10000) * 48 * 4;
            body = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".getBytes())
                    .putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 2)
                    .putInt(48000).putInt(48000 * 4).putShort((short) 4).putShort((short) 16).put("data".getBytes())
                    .putInt(size).array();
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    /** Answers "playlist:&lt;name&gt;,&lt;name&gt;..." with a playlist of those tracks of the test's server. */
    private static final class PlaylistSource implements AudioSourceManager {
        public AudioItem loadItem(AudioPlayerManager manager, AudioReference reference) {
            if (!reference.identifier.startsWith("playlist:")) {
                return null;
            }
            List<AudioTrack> tracks = new ArrayList<>();
            for (String name : reference.identifier.substring(9).split(",")) {
                tracks.add((AudioTrack) manager.loadItemSync(url(name)));
            }
            return new BasicAudioPlaylist("test", tracks, null, false);
        }

        public String getSourceName() { return "test playlists"; }
        public boolean isTrackEncodable(AudioTrack track) { return false; }
        public void encodeTrack(AudioTrack track, DataOutput output) { }
        public AudioTrack decodeTrack(AudioTrackInfo info, DataInput input) { return null; }
        public void shutdown() { }
    }
}
