package me.niklas.slavebot;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import me.niklas.slavebot.core.Main;
import me.niklas.slavebot.core.SlaveBot;
import me.niklas.slavebot.guilds.CustomGuild;
import me.niklas.slavebot.guilds.GuildCollection;

import net.dv8tion.jda.core.StandIn;
import net.dv8tion.jda.core.entities.Guild;

/**
 * Starts the bot once per test run, as Main does, on the Discord stand-in, with its files in target/,
 * and talks to it through the stand-in's lines and the console.
 */
public final class BotFixture {

    /** Guild 1 with the bot channel 10, the channel 11, the voice channels 20 and 21. */
    public static final String GUILD = "1", BOT_CHANNEL = "10", GENERAL = "11";
    /** Owner (admin), members, an operator and a bot. */
    public static final String OWNER = "100", ALICE = "101", OPERATOR = "102", ROBOT = "103", BOB = "104";

    private static final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
    private static final StringBuffer log = new StringBuffer();
    private static PrintStream console;

    private BotFixture() {
    }

    public static synchronized SlaveBot bot() throws Exception {
        if (SlaveBot.getCurrentBot() != null) {
            return SlaveBot.getCurrentBot();
        }
        File dir = new File("target");
        for (String name : new String[]{"guilds.db", "plugins/testplugin.jar"}) {
            new File(dir, name).delete();
        }
        Files.writeString(new File(dir, "settings.properties").toPath(), "token=test\n");
        Files.writeString(new File(dir, "mysql.properties").toPath(),
                "url=jdbc:mysql://localhost:3306/slavebot_test\nusername=slavebot\npassword=slavebot\n");
        for (String line : new String[]{"guild 1 Test Guild", "text 1 10 bot", "text 1 11 general", "voice 1 20 Voice",
                "voice 1 21 Lounge", "member 1 100 Owner admin", "member 1 101 Alice", "member 1 102 Oscar",
                "member 1 103 Robot bot", "member 1 104 Bob"}) {
            assertNull(StandIn.apply(line));
        }
        StandIn.addOutput(lines::add);
        PipedInputStream in = new PipedInputStream() {
            /** Like a terminal's, a read goes on when its thread is interrupted. */
            @Override
            public synchronized int read() throws IOException {
                while (true) {
                    try {
                        return super.read();
                    } catch (InterruptedIOException e) {
                        // go on waiting
                    }
                }
            }
        };
        console = new PrintStream(new PipedOutputStream(in), true);
        System.setIn(in);
        PrintStream err = System.err;
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                err.write(b);
                log.append((char) b);
            }
        }, true));
        System.setProperty("discord.port", "0");

        Main.main(new String[0]);

        SlaveBot bot = SlaveBot.getCurrentBot();
        bot.getOperatorsManager().addOperator(OPERATOR);
        guild().setChannel(rawGuild().getTextChannelById(BOT_CHANNEL));
        return bot;
    }

    public static Guild rawGuild() {
        return SlaveBot.getCurrentBot().getJDA().getGuilds().get(0);
    }

    public static CustomGuild guild() {
        return GuildCollection.get(GUILD);
    }

    /** Applies a stand-in line after the lines printed so far are dropped. */
    public static void send(String line) throws Exception {
        bot();
        StandIn.awaitEvents();
        lines.clear();
        assertNull(StandIn.apply(line));
    }

    /** A member @mentions the bot in the channel 11. */
    public static void say(String user, String text) throws Exception {
        send("say " + GENERAL + " " + user + " <@" + StandIn.getBotId() + "> " + text);
    }

    /**
     * @return The first line the bot printed since the last send that holds all the parts
     */
    public static String expect(String... parts) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        String line;
        while ((line = lines.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            if (holdsAll(line, parts)) {
                return line;
            }
        }
        fail("No line with " + String.join(" and ", parts));
        return null;
    }

    /** Fails if the bot printed a line with all the parts since the last send, once all events are handled. */
    public static void expectNone(String... parts) throws InterruptedException {
        StandIn.awaitEvents();
        Thread.sleep(200);
        for (String line : lines) {
            if (holdsAll(line, parts)) {
                fail("Unexpected line: " + line);
            }
        }
    }

    private static boolean holdsAll(String line, String... parts) {
        for (String part : parts) {
            if (!line.contains(part)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Types a line into the bot's console.
     * @return What the console logged for it
     */
    public static String console(String line) throws Exception {
        bot();
        int start = log.length();
        console.println(line);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            String out = log.substring(start);
            if (out.contains("Output:") || out.contains("was not found")) {
                Thread.sleep(200);
                return log.substring(start);
            }
            Thread.sleep(50);
        }
        fail("The console did not answer " + line);
        return null;
    }
}
