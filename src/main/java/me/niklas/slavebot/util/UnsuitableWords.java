/*
 * Flags a word when its lowercase form contains any listed term, logging the matched term to the
 * "ChatWatcher" logger before returning.
 */
package me.niklas.slavebot.util;

import me.niklas.slavebot.core.SlaveBot;

class UnsuitableWords {

    private static final String[] badWords = {
            "fuck", "spast", "hure", "h*re", "fick", "f**ken", "fikc",
            "penis", "p*nis", "vagina", "kack", "scheiß", "scheiss",
            "scheise", "hitler", "kake", "kaka", "kacka", "sperma",
            "spermium", "asshole", "blödmann", "analhöhle", "analsex",
            "porno", "nutte", "goebbels", "göbbels", "bumst", "bummst",
            "opfer", "titten", "arschloch", "fotze", "homofürst",
            "fresse", "wichs", "wixx", "bastard", "bastart",
            "fleischpeitsche", "akbar", "ahkbar", "akbar", "ahkbar",
            "oralsex", "blowjob", "verreck", "vereck", "muschi", "mushi",
            "schwanzlutscher", "toilettensohn", "penner", "sexspielzeug",
            "dildo", "vibrator", "analstöpsel", "nippel", "pimmel",
            "bitch", "slut", "whore", "zunga", "schlampe", "rape", "cocksucker"
    };

    public static boolean isBad(String word) {
        // Every listed term has at least four characters, so shorter words cannot match, and the
        // scan is skipped.
        if (word.length() < 4) return false;
        for (String s : badWords) {
            // This is a substring match, so "Scheißhaus" is flagged through "scheiß", and the term
            // can appear anywhere inside the word.
            if (word.toLowerCase().contains(s.toLowerCase())) {
                // The log records the listed term that matched, not the user's word.
                SlaveBot.getCurrentBot().getLogger("ChatWatcher").info("Inappropriate: " + s);
                return true;
            }
        }
        return false;
    }

}
