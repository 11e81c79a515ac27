/* Stand-in for JDA 3 and Discord (stubs/jda): the in-memory Discord and the driver that changes it. */
package net.dv8tion.jda.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

import net.dv8tion.jda.core.entities.Guild;
import net.dv8tion.jda.core.entities.Member;
import net.dv8tion.jda.core.entities.Message;
import net.dv8tion.jda.core.entities.PrivateChannel;
import net.dv8tion.jda.core.entities.TextChannel;
import net.dv8tion.jda.core.entities.User;
import net.dv8tion.jda.core.entities.VoiceChannel;
import net.dv8tion.jda.core.events.Event;
import net.dv8tion.jda.core.events.ReadyEvent;
import net.dv8tion.jda.core.events.guild.GuildJoinEvent;
import net.dv8tion.jda.core.events.guild.voice.GuildVoiceLeaveEvent;
import net.dv8tion.jda.core.events.guild.voice.GuildVoiceMoveEvent;
import net.dv8tion.jda.core.events.message.guild.GuildMessageReceivedEvent;
import net.dv8tion.jda.core.events.message.priv.PrivateMessageReceivedEvent;

/**
 * The in-memory Discord (one per JVM) and its driver. Lines change it; once a JDA has
 * logged in they also raise events, handled on one event thread in order. Lines:
 * <pre>
 * guild  &lt;guildId&gt; &lt;name&gt;
 * text   &lt;guildId&gt; &lt;channelId&gt; &lt;name&gt;
 * voice  &lt;guildId&gt; &lt;channelId&gt; &lt;name&gt;
 * member &lt;guildId&gt; &lt;userId&gt; &lt;name&gt; [admin] [bot]
 * say    &lt;channelId&gt; &lt;userId&gt; &lt;text&gt;
 * dm     &lt;userId&gt; &lt;text&gt;
 * join   &lt;voiceChannelId&gt; &lt;userId&gt;
 * leave  &lt;userId&gt; &lt;guildId&gt;
 * move   &lt;userId&gt; &lt;voiceChannelId&gt;
 * </pre>
 * At login the lines of the file in the system property discord.world are applied, and
 * clients may send lines to 127.0.0.1 at the port in discord.port (default 4040, 0 for any).
 * Everything the bot does is printed as one line, to standard output, the sinks and every client.
 */
public final class StandIn {

    private static final String BOT_ID = "100000000000000001";
    private static final String BOT_NAME = "SlaveBot";
    private static final Map<String, String> USAGE = Map.of(
            "guild", "guild <guildId> <name>",
            "text", "text <guildId> <channelId> <name>",
            "voice", "voice <guildId> <channelId> <name>",
            "member", "member <guildId> <userId> <name> [admin] [bot]",
            "say", "say <channelId> <userId> <text>",
            "dm", "dm <userId> <text>",
            "join", "join <voiceChannelId> <userId>",
            "leave", "leave <userId> <guildId>",
            "move", "move <userId> <voiceChannelId>");

    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, Guild> guilds = new LinkedHashMap<>();
    private static final Map<String, TextChannel> textChannels = new HashMap<>();
    private static final Map<String, VoiceChannel> voiceChannels = new HashMap<>();
    private static final List<Consumer<String>> outputs = new CopyOnWriteArrayList<>();
    private static final Map<Socket, PrintWriter> clients = new ConcurrentHashMap<>();
    private static final Object printing = new Object();

    private static volatile JDA jda;
    private static ExecutorService events;
    private static volatile Thread eventThread;
    private static ServerSocket server;
    private static boolean worldApplied;

    static {
        users.put(BOT_ID, new User(BOT_ID, BOT_NAME, true));
    }

    private StandIn() {
    }

    /** Applies one line; returns null when it was taken, else the line saying why not. */
    public static synchronized String apply(String line) {
        String text = line.trim();
        if (text.isEmpty() || text.startsWith("#")) {
            return null;
        }
        String word = text.split("\\s+", 2)[0];
        try {
            switch (word) {
                case "guild": guild(fields(text, 3)); break;
                case "text": channel(fields(text, 4), false); break;
                case "voice": channel(fields(text, 4), true); break;
                case "member": member(text.split("\\s+")); break;
                case "say": say(fields(text, 4)); break;
                case "dm": dm(fields(text, 3)); break;
                case "join": join(fields(text, 3)); break;
                case "leave": leave(fields(text, 3)); break;
                case "move": move(fields(text, 3)); break;
                default: throw new Complaint("unknown word '" + word + "', known: guild text voice member say dm join leave move");
            }
            return null;
        } catch (Complaint c) {
            return "error: " + c.getMessage();
        }
    }

    /** Every printed line also goes to the sink. */
    public static void addOutput(Consumer<String> sink) {
        outputs.add(sink);
    }

    /** Waits until the event thread has handled every event queued so far. */
    public static void awaitEvents() {
        ExecutorService ex;
        synchronized (StandIn.class) {
            ex = events;
        }
        if (ex == null || Thread.currentThread() == eventThread) {
            return;
        }
        try {
            ex.submit(() -> { }).get();
        } catch (RejectedExecutionException e) {
            try {
                ex.awaitTermination(1, TimeUnit.DAYS);
            } catch (InterruptedException stop) {
                Thread.currentThread().interrupt();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The port clients connect to, or -1 while not listening. */
    public static synchronized int getPort() {
        return server == null || server.isClosed() ? -1 : server.getLocalPort();
    }

    public static String getBotId() {
        return BOT_ID;
    }

    /** For the stand-in's own types: the logged-in JDA, or null. */
    public static JDA getJDA() {
        return jda;
    }

    /** For the stand-in's own types: the user with this id, or null. */
    public static synchronized User getUserById(String id) {
        return users.get(id);
    }

    /** For the stand-in's own types: the guild is gone, with its channels. */
    public static synchronized void forget(Guild guild) {
        guilds.remove(guild.getId(), guild);
        textChannels.values().removeIf(c -> c.getGuild() == guild);
        voiceChannels.values().removeIf(c -> c.getGuild() == guild);
    }

    /** For the stand-in's own types: prints one line of what the bot did (newlines shown as \n). */
    public static void print(String line) {
        String one = line.replace("\r\n", "\n").replace('\r', '\n').replace("\n", "\\n");
        synchronized (printing) {
            System.out.println(one);
            for (Consumer<String> sink : outputs) {
                try {
                    sink.accept(one);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            for (PrintWriter client : clients.values()) {
                client.println(one);
            }
        }
    }

    static synchronized List<Guild> guilds() {
        return List.copyOf(guilds.values());
    }

    /** Applies the world file (once per JVM), starts listening, logs in and waits for the ReadyEvent. */
    static void login(JDA newJda) throws InterruptedException {
        synchronized (StandIn.class) {
            if (!worldApplied) {
                worldApplied = true;
                applyWorld();
            }
            listen();
            if (events == null || events.isShutdown()) {
                events = Executors.newSingleThreadExecutor(r -> eventThread = new Thread(r, "JDA events"));
            }
            jda = newJda;
            print("[login] " + BOT_NAME + " (id " + BOT_ID + ") is online in " + guilds.size() + " guilds");
            raise(ReadyEvent::new);
        }
        awaitEvents();
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
    }

    /** Logs the JDA out: closes voice, prints it, stops the event thread and the port. */
    static synchronized void logout(JDA oldJda) {
        if (jda != oldJda) {
            return;
        }
        for (Guild guild : guilds.values()) {
            guild.getAudioManager().closeAudioConnection();
        }
        jda = null;
        print("[shutdown] " + BOT_NAME + " is offline");
        events.shutdown();
        try {
            server.close();
            for (Socket client : clients.keySet()) {
                client.close();
            }
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    /** Queues an event for the logged-in JDA; before login (or after shutdown) there are none. */
    private static void raise(Function<JDA, Event> make) {
        JDA current = jda;
        if (current != null) {
            Event event = make.apply(current);
            events.execute(() -> current.handle(event));
        }
    }

    private static void applyWorld() {
        String file = System.getProperty("discord.world");
        if (file == null || file.isEmpty()) {
            return;
        }
        List<String> lines;
        try {
            lines = Files.readAllLines(Path.of(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the world file " + file, e);
        }
        for (int i = 0; i < lines.size(); i++) {
            String complaint = apply(lines.get(i));
            if (complaint != null) {
                System.err.println(file + ":" + (i + 1) + ": " + complaint);
            }
        }
    }

    private static void listen() {
        if (server != null && !server.isClosed()) {
            return;
        }
        int port = Integer.getInteger("discord.port", 4040);
        ServerSocket socket;
        try {
            socket = new ServerSocket();
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot listen on 127.0.0.1:" + port, e);
        }
        server = socket;
        print("[discord] listening on 127.0.0.1:" + socket.getLocalPort());
        daemon("Discord stand-in port", () -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    daemon("Discord stand-in client", () -> serve(client));
                } catch (IOException e) {
                    // closed, or a failed connection
                }
            }
        });
    }

    private static void serve(Socket client) {
        try (client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            PrintWriter out = new PrintWriter(new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8), true);
            clients.put(client, out);
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String complaint = apply(line);
                if (complaint != null) {
                    out.println(complaint);
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            clients.remove(client);
        }
    }

    private static void daemon(String name, Runnable run) {
        Thread thread = new Thread(run, name);
        thread.setDaemon(true);
        thread.start();
    }

    private static void guild(String[] f) {
        if (guilds.containsKey(id(f[1]))) {
            throw new Complaint("guild " + f[1] + " exists already");
        }
        Guild guild = new Guild(f[1], f[2], users.get(BOT_ID));
        guilds.put(f[1], guild);
        raise(j -> new GuildJoinEvent(j, guild));
    }

    private static void channel(String[] f, boolean voice) {
        Guild guild = guild(f[1]);
        if (textChannels.containsKey(id(f[2])) || voiceChannels.containsKey(f[2])) {
            throw new Complaint("channel " + f[2] + " exists already");
        }
        if (voice) {
            voiceChannels.put(f[2], new VoiceChannel(guild, f[2], f[3]));
        } else {
            textChannels.put(f[2], new TextChannel(guild, f[2], f[3]));
        }
    }

    private static void member(String[] f) {
        if (f.length < 4) {
            throw new Complaint("missing field, expected: " + USAGE.get("member"));
        }
        Guild guild = guild(f[1]);
        if (guild.getMemberById(id(f[2])) != null) {
            throw new Complaint("user " + f[2] + " is a member of guild " + f[1] + " already");
        }
        boolean admin = false;
        boolean bot = false;
        for (int i = 4; i < f.length; i++) {
            if (f[i].equals("admin")) {
                admin = true;
            } else if (f[i].equals("bot")) {
                bot = true;
            } else {
                throw new Complaint("unknown flag '" + f[i] + "', known: admin, bot");
            }
        }
        boolean isBot = bot;
        new Member(guild, users.computeIfAbsent(f[2], id -> new User(id, f[3], isBot)), admin);
    }

    private static void say(String[] f) {
        TextChannel channel = textChannels.get(f[1]);
        if (channel == null) {
            throw new Complaint("unknown text channel " + f[1]);
        }
        Member member = member(channel.getGuild(), f[2]);
        Message message = new Message(channel, member.getUser(), f[3]);
        raise(j -> new GuildMessageReceivedEvent(j, message, member, channel));
    }

    private static void dm(String[] f) {
        User user = user(f[1]);
        if (user.getId().equals(BOT_ID)) {
            throw new Complaint("the bot cannot send itself a DM");
        }
        PrivateChannel channel = user.openPrivateChannel().complete();
        Message message = new Message(channel, user, f[2]);
        raise(j -> new PrivateMessageReceivedEvent(j, message, user, channel));
    }

    private static void join(String[] f) {
        VoiceChannel channel = voiceChannel(f[1]);
        member(channel.getGuild(), f[2]).setVoiceChannel(channel);
    }

    private static void leave(String[] f) {
        Member member = member(guild(f[2]), f[1]);
        VoiceChannel left = inVoice(member);
        member.setVoiceChannel(null);
        raise(j -> new GuildVoiceLeaveEvent(j, member, left));
    }

    private static void move(String[] f) {
        VoiceChannel joined = voiceChannel(f[2]);
        Member member = member(joined.getGuild(), f[1]);
        VoiceChannel left = inVoice(member);
        if (left == joined) {
            throw new Complaint("user " + f[1] + " is in voice channel " + f[2] + " already");
        }
        member.setVoiceChannel(joined);
        raise(j -> new GuildVoiceMoveEvent(j, member, left));
    }

    /** The line's fields, the last one taking the rest of the line. */
    private static String[] fields(String line, int count) {
        String[] f = line.split("\\s+", count);
        if (f.length < count) {
            throw new Complaint("missing field, expected: " + USAGE.get(f[0]));
        }
        return f;
    }

    private static String id(String id) {
        if (!id.matches("\\d{1,18}")) {
            throw new Complaint("'" + id + "' is not an id (1 to 18 digits)");
        }
        return id;
    }

    private static Guild guild(String id) {
        Guild guild = guilds.get(id);
        if (guild == null) {
            throw new Complaint("unknown guild " + id);
        }
        return guild;
    }

    private static User user(String id) {
        User user = users.get(id);
        if (user == null) {
            throw new Complaint("unknown user " + id);
        }
        return user;
    }

    private static Member member(Guild guild, String userId) {
        user(userId);
        Member member = guild.getMemberById(userId);
        if (member == null) {
            throw new Complaint("user " + userId + " is not a member of guild " + guild.getId());
        }
        return member;
    }

    private static VoiceChannel voiceChannel(String id) {
        VoiceChannel channel = voiceChannels.get(id);
        if (channel == null) {
            throw new Complaint("unknown voice channel " + id);
        }
        return channel;
    }

    private static VoiceChannel inVoice(Member member) {
        VoiceChannel channel = member.getVoiceChannel();
        if (channel == null) {
            throw new Complaint("user " + member.getUser().getId() + " is in no voice channel of guild "
                    + member.getGuild().getId());
        }
        return channel;
    }

    /** Why a line cannot be applied. */
    private static final class Complaint extends RuntimeException {

        Complaint(String why) {
            super(why, null, false, false);
        }
    }
}
