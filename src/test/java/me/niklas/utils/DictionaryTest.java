package me.niklas.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.junit.Test;

public class DictionaryTest {

    private static Dictionary dict(String text) {
        return new Dictionary(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void parsesLinesAndReplacesPlaceholders() {
        Dictionary d = dict("# a comment\n\ngreeting=Hällo\nformula=a=b\r\nsong=Playing %name% (%other%)\n");

        assertEquals(3, d.getTranslationCount());
        assertEquals("Hällo", d.getValue("greeting"));
        assertEquals("a=b", d.getValue("formula"));
        assertEquals("missing_key", d.getValue("missing_key"));

        d.getStringReplacer().addReplacement("name", "100% %other%");
        assertEquals("Playing 100% %other% (%other%)", d.getValue("song"));
    }

    @Test
    public void storageFallsBackToEnglishAndGivesFreshDictionaries() {
        DictionaryStorage storage = new DictionaryStorage();
        storage.load(dict("hello=Hello\nbye=Bye %name%\n"), Locale.US);
        storage.load(dict("hello=Hallo\n"), Locale.forLanguageTag("de-DE"));

        Dictionary de = storage.getLocaleAsDictionary(new Locale("de", "DE"), true);
        assertEquals("Hallo", de.getValue("hello"));
        assertEquals("Bye %name%", de.getValue("bye"));
        assertEquals("Hallo", storage.getValue(Locale.GERMANY, "hello"));
        assertEquals("Bye %name%", storage.getValue(Locale.GERMANY, "bye"));
        assertEquals("nope", storage.getValue(Locale.GERMANY, "nope"));
        assertNull(storage.getLocaleAsDictionary(Locale.FRANCE, true));

        de.getStringReplacer().addReplacement("name", "Bob");
        assertEquals("Bye Bob", de.getValue("bye"));
        Dictionary again = storage.getLocaleAsDictionary(Locale.GERMANY, true);
        assertEquals("Bye %name%", again.getValue("bye"));
    }

    @Test
    public void isInteger() {
        assertTrue(NumberOperations.isInteger("42"));
        assertTrue(NumberOperations.isInteger("-7"));
        assertFalse(NumberOperations.isInteger(""));
        assertFalse(NumberOperations.isInteger("-"));
        assertFalse(NumberOperations.isInteger(null));
        assertFalse(NumberOperations.isInteger("+4"));
        assertFalse(NumberOperations.isInteger("4a"));
        assertFalse(NumberOperations.isInteger("2147483648"));
    }
}
