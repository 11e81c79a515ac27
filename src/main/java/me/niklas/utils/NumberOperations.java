package me.niklas.utils;

/**
 * Small helpers for numbers given as text.
 */
public final class NumberOperations {

    private NumberOperations() {
    }

    /**
     * @param s the text
     * @return true if it is an optional '-' followed by ASCII digits and fits an int
     */
    public static boolean isInteger(String s) {
        if (s == null) {
            return false;
        }
        int start = s.startsWith("-") ? 1 : 0;
        if (s.length() == start) {
            return false;
        }
        for (int i = start; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
