package me.niklas.utils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A settings file of {@code key=value} lines (UTF-8; lines starting with '#' are comments).
 * New keys are appended, so the file keeps its order and comments. Safe for use from several threads.
 */
public class Properties {

    private final File file;
    private final List<String> lines;
    private final Map<String, String> values = new HashMap<>();

    /**
     * Reads the file, creating it empty (with its folders) when it is missing.
     *
     * @param file the settings file
     * @throws IOException if it cannot be created or read
     */
    public Properties(File file) throws IOException {
        this.file = file;
        if (!file.exists()) {
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) {
                Files.createDirectories(parent.toPath());
            }
            Files.createFile(file.toPath());
        }
        this.lines = new ArrayList<>(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
        for (String line : lines) {
            String trimmed = line.trim();
            int eq = trimmed.indexOf('=');
            if (trimmed.startsWith("#") || eq <= 0) {
                continue;
            }
            values.put(trimmed.substring(0, eq).trim(), trimmed.substring(eq + 1).trim());
        }
    }

    /**
     * @param key the key
     * @return its value, or "" if it is absent
     */
    public synchronized String get(String key) {
        return values.getOrDefault(key, "");
    }

    /**
     * @param key the key
     * @return {@link Boolean#parseBoolean(String)} of its value (false if absent)
     */
    public boolean getAsBoolean(String key) {
        return Boolean.parseBoolean(get(key));
    }

    /**
     * If the key is absent, sets it to the value and writes the file; otherwise does nothing.
     *
     * @param key   the key (no '=' or line break)
     * @param value the default value (no line break)
     * @throws UncheckedIOException if the file cannot be written
     */
    public synchronized void addDefault(String key, String value) {
        String k = key.trim();
        String v = value == null ? "" : value.trim();
        if (k.isEmpty() || k.startsWith("#") || k.contains("=") || hasLineBreak(k + v)) {
            throw new IllegalArgumentException("Invalid property: " + key);
        }
        if (values.containsKey(k)) {
            return;
        }
        values.put(k, v);
        lines.add(k + "=" + v);
        try {
            Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not write " + file, e);
        }
    }

    private static boolean hasLineBreak(String s) {
        return s.indexOf('\n') >= 0 || s.indexOf('\r') >= 0;
    }
}
