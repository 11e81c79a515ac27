package me.niklas.slavebot;

import static java.nio.charset.StandardCharsets.UTF_8;
import static me.niklas.slavebot.BotFixture.*;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.tools.ToolProvider;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A plugin jar, built at run time from the source below, loaded, used, unloaded and updated
 * through the console and the chat.
 */
public class PluginTest {

    private HttpServer server;

    /** Where the test plugin's classes are compiled to, off the bot's class path. */
    private static final File CLASSES = new File("target/testplugin");

    /** The test plugin: a command that answers through a class first loaded when it runs, and a listener. */
    private static final String SOURCE = """
            package testplugin;

            import me.niklas.slavebot.commands.Command;
            import me.niklas.slavebot.commands.Result;
            import me.niklas.slavebot.core.SlaveBot;
            import me.niklas.slavebot.events.CommandEvent;
            import me.niklas.slavebot.guilds.CustomGuild;
            import me.niklas.slavebot.plugins.SlaveBotPlugin;
            import me.niklas.slavebot.util.COLORS;

            import net.dv8tion.jda.core.events.message.guild.GuildMessageReceivedEvent;
            import net.dv8tion.jda.core.hooks.ListenerAdapter;

            public class TestPlugin extends SlaveBotPlugin {
                @Override
                public void onEnable() {
                    registerEvents(new MarcoListener());
                    Command command = new PingCommand();
                    command.masterPlugin = this;
                    SlaveBot.getCurrentBot().getCommandManager().registerCommand(command);
                }
            }

            class PingCommand extends Command {
                PingCommand() {
                    setName("testping");
                }

                @Override
                public Result execute(CommandEvent e) {
                    return new Result(e.getBotname(), new Pong().text(), COLORS.GREEN);
                }

                @Override
                public String getHelp(String prefix, CustomGuild g) {
                    return prefix + "testping";
                }

                @Override
                public String getInfo(CustomGuild g) {
                    return "Answers testpong";
                }
            }

            class Pong {
                String text() {
                    return "testpong";
                }
            }

            /** Answers "marco" with "polo". */
            class MarcoListener extends ListenerAdapter {
                @Override
                public void onGuildMessageReceived(GuildMessageReceivedEvent e) {
                    if (e.getMessage().getContentRaw().equals("marco")) {
                        e.getChannel().sendMessage("polo").queue();
                    }
                }
            }
            """;

    @BeforeClass
    public static void compileThePlugin() throws IOException {
        File source = new File(CLASSES, "TestPlugin.java");
        CLASSES.mkdirs();
        Files.writeString(source.toPath(), SOURCE);
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", CLASSES.getPath(),
                "-cp", System.getProperty("java.class.path"), source.getPath()));
    }

    @Test
    public void aLoadedPluginBringsItsCommandListenerAndTranslations() throws Exception {
        write("testplugin.jar", jar(yml("1.0", "")));
        write("noyml.jar", jar(null));
        write("noauthor.jar", jar(yml("1.0", "").replace("author: Tester\n", "")));
        String log = console("reload");
        assertTrue(log, log.contains("plugin.yml not found in noyml.jar"));
        assertTrue(log, log.contains("doesnt contain the needed information in noauthor.jar"));
        assertTrue(log, log.contains("Reload complete."));

        say(ALICE, "plugins");
        expect("**Test Plugin** v. 1.0 by Tester", "Translations: 2", "Commands: 1");
        say(ALICE, "testping");
        expect("[Test Guild #general] embed Slave: testpong");
        say(ALICE, "help testping");
        expect("Help for testping", "Plugin: Test Plugin");
        say(ALICE, "plugins testplugin");
        expect("**Test Plugin** v. 1.0", "Languages: 1", "Commands: 1\\n-testping", "Can be updated: :x:");
        send("say " + GENERAL + " " + ALICE + " marco");
        expect("[Test Guild #general] text: polo");
        assertTrue(new File(folder(), "testplugin.properties").isFile());

        say(OPERATOR, "setlang de-DE");
        expect("Gewaehlte Sprache: ");
        say(ALICE, "plugins nosuch");
        expect("Kein Plugin mit diesem Namen.");
        say(ALICE, "nosuchcommand");
        expect("There is no such command.");
        say(OPERATOR, "setlang en-US");
        expect("Selected language: English");
    }

    @Test
    public void deletingTheJarAndReloadingTakesThePluginAway() throws Exception {
        File file = write("testplugin.jar", jar(yml("1.0", "")));
        say(OPERATOR, "reload");
        expect("The bot has been reloaded.");
        say(ALICE, "testping");
        expect("testpong");

        assertTrue(file.delete());
        say(OPERATOR, "reload");
        expect("The bot has been reloaded.");
        say(ALICE, "testping");
        expect("There is no such command.");
        say(ALICE, "plugins");
        assertFalse(expect("[Test Guild #general] embed Slave:").contains("Test Plugin"));
        send("say " + GENERAL + " " + ALICE + " marco");
        expectNone("polo");
    }

    @Test
    public void updateDownloadsANewVersionOrWhenForced() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String versionFile = "versionfile: " + base + "/version.yml\n";
        byte[] newJar = jar(yml("2.0", versionFile));
        AtomicInteger downloads = new AtomicInteger();
        serve("/version.yml", ("version: \"2.0\"\ndownload_link: " + base + "/plugin.jar\n").getBytes(UTF_8), new AtomicInteger());
        serve("/plugin.jar", newJar, downloads);
        server.start();

        File file = write("testplugin.jar", jar(yml("1.0", versionFile)));
        console("reload");
        say(OPERATOR, "plugins testplugin update");
        expect("A new version of this plugin is available: 2.0");
        say(OPERATOR, "plugins testplugin update now");
        expect("The plugin has been updated.");
        assertEquals(1, downloads.get());
        assertArrayEquals(newJar, Files.readAllBytes(file.toPath()));

        console("reload");
        say(ALICE, "plugins");
        expect("**Test Plugin** v. 2.0");
        say(OPERATOR, "plugins testplugin update now");
        expect("This plugin is up to date.");
        expectNone("Updating...");
        assertEquals(1, downloads.get());
        say(OPERATOR, "plugins testplugin update now force");
        expect("The plugin has been updated.");
        assertEquals(2, downloads.get());
    }

    @Test
    public void aFailedUpdateDownloadKeepsThePlugin() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        serve("/version.yml", ("version: \"2.0\"\ndownload_link: " + base + "/missing.jar\n").getBytes(UTF_8), new AtomicInteger());
        server.start();

        byte[] oldJar = jar(yml("1.0", "versionfile: " + base + "/version.yml\n"));
        File file = write("testplugin.jar", oldJar);
        console("reload");
        say(OPERATOR, "plugins testplugin update now force");
        expect("The plugin could not be updated.");
        assertArrayEquals(oldJar, Files.readAllBytes(file.toPath()));
        say(ALICE, "testping");
        expect("testpong");
    }

    @After
    public void removeThePlugin() throws Exception {
        for (String name : new String[]{"testplugin.jar", "noyml.jar", "noauthor.jar", "testplugin.properties"}) {
            new File(folder(), name).delete();
        }
        guild().setLocale(Locale.US);
        console("reload");
        if (server != null) {
            server.stop(0);
        }
    }

    private static File folder() throws Exception {
        return bot().getFileSystemManager().getPluginsFolder();
    }

    private static File write(String name, byte[] bytes) throws Exception {
        return Files.write(new File(folder(), name).toPath(), bytes).toFile();
    }

    private static String yml(String version, String extra) {
        return "name: Test Plugin\nauthor: Tester\nversion: \"" + version + "\"\ndescription: A plugin for the tests\n"
                + "main: testplugin.TestPlugin\nlang: \"de:=de-DE\"\n" + extra;
    }

    /** @return A jar of the plugin's classes, its German dictionary and the plugin.yml (if not null) */
    private static byte[] jar(String yml) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (JarOutputStream jar = new JarOutputStream(bytes)) {
            for (File c : new File(CLASSES, "testplugin").listFiles()) {
                put(jar, "testplugin/" + c.getName(), Files.readAllBytes(c.toPath()));
            }
            put(jar, "testplugin/de.dict", "selected_lang=Gewaehlte Sprache\nno_plugin_found=Kein Plugin mit diesem Namen.\n"
                    .getBytes(UTF_8));
            if (yml != null) {
                put(jar, "plugin.yml", yml.getBytes(UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    private static void put(JarOutputStream jar, String name, byte[] content) throws IOException {
        jar.putNextEntry(new ZipEntry(name));
        jar.write(content);
        jar.closeEntry();
    }

    private void serve(String path, byte[] body, AtomicInteger hits) {
        server.createContext(path, exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }
}
