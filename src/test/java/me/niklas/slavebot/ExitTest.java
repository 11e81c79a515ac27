package me.niklas.slavebot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Test;

/**
 * The exit commands, each on a bot of its own that Main starts in another JVM, in target/exit-bot.
 */
public class ExitTest {

    private final BlockingQueue<String> output = new LinkedBlockingQueue<>();
    private Process bot;
    private PrintStream console;
    private int port;

    private void startBot() throws Exception {
        Path dir = new File("target/exit-bot").toPath();
        Path classes = dir.resolve("classes");
        if (!Files.exists(classes)) {
            try (Stream<Path> files = Files.walk(new File("target/classes").toPath())) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    Path copy = classes.resolve(new File("target/classes").toPath().relativize(file));
                    if (Files.isDirectory(file)) {
                        Files.createDirectories(copy);
                    } else {
                        Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        Files.deleteIfExists(dir.resolve("guilds.db"));
        Files.writeString(dir.resolve("settings.properties"), "token=exit\n");
        bot = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Ddiscord.port=0", "-cp",
                classes + File.pathSeparator + System.getProperty("java.class.path"), "me.niklas.slavebot.core.Main")
                .redirectErrorStream(true).start();
        console = new PrintStream(bot.getOutputStream(), true);
        new Thread(() -> new BufferedReader(new InputStreamReader(bot.getInputStream())).lines().forEach(output::add)).start();
        port = Integer.parseInt(await("[discord] listening on").replaceAll(".*:", ""));
        await("The console is now ready");
    }

    private String await(String part) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        String line;
        while ((line = output.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            assertFalse(line, line.startsWith("[DM Max]"));
            if (line.contains(part)) {
                return line;
            }
        }
        fail("The bot printed no line with " + part);
        return null;
    }

    @After
    public void stopBot() {
        bot.destroyForcibly();
    }

    @Test
    public void exitInChatTakesTheBotOfflineForAnOperatorOnly() throws Exception {
        startBot();
        console.println("operators add 7");
        await("Added operator with ID '7'.");
        try (Socket discord = new Socket("127.0.0.1", port)) {
            PrintStream lines = new PrintStream(discord.getOutputStream(), true);
            lines.println("guild 1 Exit Guild\nmember 1 7 Op\nmember 1 8 Max\ndm 8 -exit\ndm 7 -exit");
            await("[DM Op] embed Slave: The bot is now offline.");
            assertTrue(bot.waitFor(10, TimeUnit.SECONDS));
            assertEquals(0, bot.exitValue());
        }
    }

    @Test
    public void exitOnTheConsoleTakesTheBotOffline() throws Exception {
        startBot();
        console.println("exit");
        await("The bot will go offline in about 3 seconds.");
        assertTrue(bot.waitFor(10, TimeUnit.SECONDS));
        assertEquals(0, bot.exitValue());
    }
}
