package me.niklas.utils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Holds the translations of all locales. Locales are compared by their
 * language tag (e.g. "de-DE"); en-US is the fallback. Safe for use from several threads.
 */
public class DictionaryStorage {

    private static final String FALLBACK_TAG = Locale.US.toLanguageTag();

    private final Map<String, Map<String, String>> locales = new LinkedHashMap<>();
    private final StringReplacer stringReplacer = new StringReplacer();

    /**
     * Adds the translations of a dictionary to a locale; keys it already holds are overwritten.
     *
     * @param dictionary the translations
     * @param locale     the locale they belong to
     */
    public synchronized void load(Dictionary dictionary, Locale locale) {
        locales.computeIfAbsent(locale.toLanguageTag(), k -> new LinkedHashMap<>())
                .putAll(dictionary.getTranslations());
    }

    /**
     * Builds a new Dictionary (with a new, empty StringReplacer) from all that is stored for a locale.
     *
     * @param locale   the locale
     * @param fallback if true, keys the locale lacks are taken from en-US
     * @return the new Dictionary, or {@code null} if nothing is stored for the locale
     */
    public synchronized Dictionary getLocaleAsDictionary(Locale locale, boolean fallback) {
        if (locale == null) {
            return null;
        }
        Map<String, String> stored = locales.get(locale.toLanguageTag());
        if (stored == null || stored.isEmpty()) {
            return null;
        }
        Map<String, String> merged = new LinkedHashMap<>();
        if (fallback) {
            merged.putAll(locales.getOrDefault(FALLBACK_TAG, Map.of()));
        }
        merged.putAll(stored);
        return new Dictionary(merged);
    }

    /**
     * @param locale the locale
     * @param key    the translation key
     * @return the locale's value, else the en-US value, else the key; with the
     *         storage's own replacements applied
     */
    public synchronized String getValue(Locale locale, String key) {
        String value = null;
        if (locale != null) {
            value = locales.getOrDefault(locale.toLanguageTag(), Map.of()).get(key);
        }
        if (value == null) {
            value = locales.getOrDefault(FALLBACK_TAG, Map.of()).get(key);
        }
        return value == null ? key : stringReplacer.replace(value);
    }

    /**
     * @return the number of stored translations of all locales together
     */
    public synchronized int getTranslationCount() {
        int count = 0;
        for (Map<String, String> translations : locales.values()) {
            count += translations.size();
        }
        return count;
    }

    /**
     * @return the storage's own replacer (not given to the dictionaries it builds)
     */
    public StringReplacer getStringReplacer() {
        return stringReplacer;
    }
}
