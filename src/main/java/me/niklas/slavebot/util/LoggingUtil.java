package me.niklas.slavebot.util;

import me.niklas.slavebot.enums.MessageType;

import org.slf4j.LoggerFactory;

/**
 * Logs messages under a given name onto the slf4j logger of that name.
 */
public class LoggingUtil {

    public void logInfo(String name, String text) {
        LoggerFactory.getLogger(name).info(text);
    }

    public void logWarning(String name, String text) {
        LoggerFactory.getLogger(name).warn(text);
    }

    public void logError(String name, String text) {
        LoggerFactory.getLogger(name).error(text);
    }

    public void logError(String name, String text, Throwable throwable) {
        LoggerFactory.getLogger(name).error(text, throwable);
    }

    /**
     * Logs a message of the given type under the name of the given class.
     * @param clazz The class the message comes from
     * @param type The kind of message
     * @param text The message
     */
    public void log(Class<?> clazz, MessageType type, String text) {
        String name = clazz.getSimpleName();
        switch (type) {
            case ERROR:
                logError(name, text);
                break;
            case WARNING:
                logWarning(name, text);
                break;
            case TRACE:
                LoggerFactory.getLogger(name).trace(text);
                break;
            case DEBUG:
                LoggerFactory.getLogger(name).debug(text);
                break;
            default:
                logInfo(name, text);
        }
    }
}
