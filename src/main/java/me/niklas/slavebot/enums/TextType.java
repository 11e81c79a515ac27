/*
 * Declares two constants: DIRECT and DICTIONARY_KEY.
 */
package me.niklas.slavebot.enums;

public enum TextType {
    DIRECT, DICTIONARY_KEY;
}
