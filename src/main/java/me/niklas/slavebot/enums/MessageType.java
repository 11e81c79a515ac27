/*
 * Declares five constants: ERROR, INFO, WARNING, TRACE and DEBUG.
 */
package me.niklas.slavebot.enums;

public enum MessageType {
    ERROR, INFO, WARNING, TRACE, DEBUG;
}
