package me.niklas.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replaces placeholders of the form {@code %name%} in a text with stored values.
 * Safe for use from several threads.
 */
public class StringReplacer {

    private final Map<String, String> replacements = new LinkedHashMap<>();

    /**
     * Stores a replacement: {@code %name%} will be replaced by {@code value}.
     * An existing replacement of the same name is overwritten.
     *
     * @param name  the placeholder name, without the percent signs
     * @param value the text to put in its place ({@code null} counts as "")
     */
    public synchronized void addReplacement(String name, String value) {
        if (name == null) {
            throw new NullPointerException("name");
        }
        replacements.put(name, value == null ? "" : value);
    }

    /**
     * Stores all given replacements, as {@link #addReplacement(String, String)} does.
     *
     * @param map placeholder names mapped to their values
     */
    public synchronized void addReplacements(Map<String, String> map) {
        map.forEach(this::addReplacement);
    }

    /**
     * @return a copy of all stored replacements (placeholder name to value)
     */
    public synchronized Map<String, String> getAllReplacements() {
        return new LinkedHashMap<>(replacements);
    }

    /**
     * Replaces each {@code %name%} with a stored name by its value, in one pass
     * (inserted values are not searched again). Unknown placeholders stay as they are.
     *
     * @param text the text; may be {@code null}
     * @return the text with the placeholders replaced
     */
    public synchronized String replace(String text) {
        if (text == null || replacements.isEmpty() || text.indexOf('%') < 0) {
            return text;
        }
        StringBuilder out = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '%') {
                int end = text.indexOf('%', i + 1);
                if (end > 0) {
                    String value = replacements.get(text.substring(i + 1, end));
                    if (value != null) {
                        out.append(value);
                        i = end + 1;
                        continue;
                    }
                }
            }
            out.append(c);
            i++;
        }
        return out.toString();
    }
}
