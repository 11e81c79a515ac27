/*
 * Rejects a sentence when any single-space-separated word is flagged by UnsuitableWords.isBad.
 */
package me.niklas.slavebot.util;

public class UnsuitChecker {

    public static boolean isOkay(String sentence) {
        String[] words = sentence.split(" ");
        for (String word : words) {
            if (UnsuitableWords.isBad(word)) return false;
        }
        return true;
    }

}
