/*
 * Shared AWT color constants: one green and one red.
 */
package me.niklas.slavebot.util;

import java.awt.Color;

public class COLORS {

    public static final Color GREEN = new Color(60, 150, 0);
    public static final Color RED = new Color(189, 36, 36);
}
