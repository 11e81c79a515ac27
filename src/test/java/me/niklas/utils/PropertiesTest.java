package me.niklas.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertiesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void defaultsAreWrittenAndReadBack() throws Exception {
        File file = new File(tmp.getRoot(), "sub/settings.properties");
        Properties p = new Properties(file);
        assertEquals("", p.get("token"));

        p.addDefault("token", "");
        p.addDefault("alreadyHasAutoRestart", "true");
        p.addDefault("alreadyHasAutoRestart", "false");

        Properties reread = new Properties(file);
        assertEquals("", reread.get("token"));
        assertTrue(reread.getAsBoolean("alreadyHasAutoRestart"));
        assertEquals(List.of("token=", "alreadyHasAutoRestart=true"),
                Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
    }
}
