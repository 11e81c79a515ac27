package me.niklas.slavebot.core;

/**
 * Starts SlaveBot.
 */
public class Main {

    public static void main(String[] args) {
        new SlaveBot().start();
    }
}
