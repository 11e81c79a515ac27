package me.niklas.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A set of translations ({@code key=value}) for one language, with its own
 * {@link StringReplacer} that fills in {@code %name%} placeholders.
 * Equality is identity, so dictionaries may be used as map keys.
 */
public class Dictionary {

    private final Map<String, String> translations;
    private final StringReplacer stringReplacer = new StringReplacer();

    /**
     * Reads a .dict file: UTF-8, one {@code key=value} a line, split at the first '='
     * (key and value trimmed). Blank lines, lines starting with '#' and lines
     * without '=' are passed over. The stream is read to its end and closed.
     *
     * @param in the .dict contents
     * @throws UncheckedIOException if reading fails
     */
    public Dictionary(InputStream in) {
        this.translations = new LinkedHashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                if (first && line.startsWith("\uFEFF")) {
                    line = line.substring(1);
                }
                first = false;
                String trimmed = line.trim();
                if (trimmed.isEmpty() || trimmed.startsWith("#")) {
                    continue;
                }
                int eq = trimmed.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                String key = trimmed.substring(0, eq).trim();
                if (!key.isEmpty()) {
                    translations.put(key, trimmed.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read dictionary", e);
        }
    }

    /** Used by {@link DictionaryStorage}: a dictionary holding a copy of the given translations. */
    Dictionary(Map<String, String> translations) {
        this.translations = new LinkedHashMap<>(translations);
    }

    /**
     * @param key the translation key
     * @return the value with its {@code %name%} placeholders replaced from
     *         {@link #getStringReplacer()}, or the key itself if it is missing
     */
    public String getValue(String key) {
        String value = translations.get(key);
        return value == null ? key : stringReplacer.replace(value);
    }

    /**
     * @return how many keys this dictionary holds
     */
    public int getTranslationCount() {
        return translations.size();
    }

    /**
     * @return this dictionary's replacer, applied by {@link #getValue(String)}
     */
    public StringReplacer getStringReplacer() {
        return stringReplacer;
    }

    /** @return the raw translations, read-only (for {@link DictionaryStorage}) */
    Map<String, String> getTranslations() {
        return Collections.unmodifiableMap(translations);
    }
}
