/*
 * Declares three states: ON, OFF and NOT_SET.
 */
package me.niklas.slavebot.enums;

public enum SettingsValue {
    ON, OFF, NOT_SET;
}
