package me.niklas.slavebot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import me.niklas.slavebot.github.GithubUtils;
import me.niklas.slavebot.update.Updater;
import me.niklas.slavebot.util.MinecraftServerInfo;
import me.niklas.slavebot.util.UnsuitChecker;

import org.junit.Test;

/**
 * What plugins call: the word checker, the Minecraft server ping, the GitHub search; and the jar replacement of update.
 */
public class PublicCallsTest {

    @Test
    public void unsuitCheckerCatchesAnUnsuitableWord() throws Exception {
        BotFixture.bot();
        assertTrue(UnsuitChecker.isOkay("What a nice day"));
        assertFalse(UnsuitChecker.isOkay("You are a BASTARD!"));
    }

    @Test
    public void minecraftServerInfoReadsTheLegacyPing() throws Exception {
        BotFixture.bot();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread minecraft = new Thread(() -> {
                try (Socket client = server.accept()) {
                    client.getInputStream().read();
                    DataOutputStream out = new DataOutputStream(client.getOutputStream());
                    out.writeByte(0xFF);
                    out.writeShort(23);
                    out.writeChars("A Minecraft Server§3§20");
                } catch (Exception ignored) {
                }
            });
            minecraft.start();
            MinecraftServerInfo info = new MinecraftServerInfo("127.0.0.1", server.getLocalPort(), 2000);
            assertEquals("", info.getMOTD());
            info.updateInfo();
            assertTrue(info.isOnline());
            assertEquals("A Minecraft Server", info.getMOTD());
            assertEquals(3, info.getOnlinePlayers());
            assertEquals(20, info.getCapacity());
        }
    }

    @Test
    public void searchOnGitHubGivesNothingWithoutARepository() throws Exception {
        BotFixture.bot();
        assertNull(GithubUtils.searchOnGitHub("Command"));
        assertFalse(GithubUtils.getBotVersionFile().isSuccess());
    }

    @Test
    public void theUpdateScriptReplacesTheJar() throws Exception {
        BotFixture.bot();
        File dir = Files.createTempDirectory("update").toFile();
        File jar = new File(dir, "Sklave.jar");
        File downloaded = new File(dir, "new_version.jar");
        Files.writeString(jar.toPath(), "old");
        Files.writeString(downloaded.toPath(), "new");
        Updater.writeUpdateScript(jar, downloaded, false);
        File script = new File(dir, "replacer.sh");
        for (int i = 0; i < 100 && script.exists(); i++) {
            Thread.sleep(100);
        }
        assertArrayEquals("new".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(jar.toPath()));
        assertFalse(downloaded.exists());
    }
}
