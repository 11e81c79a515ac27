package me.niklas.slavebot;

import static me.niklas.slavebot.BotFixture.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import me.niklas.slavebot.core.SlaveBot;

import org.junit.Test;

/**
 * The console commands, typed into the bot's standard input.
 */
public class ConsoleTest {

    @Test
    public void helpVersionAndReloadAnswer() throws Exception {
        String help = console("help");
        for (String command : new String[]{"help", "version", "reload", "exit", "operators"}) {
            assertTrue(help, help.contains(command + " - "));
        }
        assertTrue(console("version").contains("SlaveBot v.1.0"));
        assertTrue(console("reload").contains("Reload complete."));
        assertTrue(console("frobnicate").contains("The command 'frobnicate' was not found!"));
    }

    @Test
    public void anOperatorAddedOnTheConsoleIsLevelFourAndGrantsLevels() throws Exception {
        assertTrue(console("operators add " + BOB).contains("Added operator with ID '" + BOB + "'."));
        assertTrue(console("operators list").contains(BOB));
        say(BOB, "setlevel <@" + ALICE + "> 3");
        expect("Level set for: <@" + ALICE + "> (Level 3)");
        say(ALICE, "settings list");
        expectNone("You don't have permission");
        say(ALICE, "setlang en-US");
        expect("Selected language: English");
        say(BOB, "setlevel <@" + ALICE + "> 1");
        expect("(Level 1)");

        assertTrue(console("operators remove " + BOB).contains("Removed operator with ID '" + BOB + "'."));
        assertFalse(SlaveBot.getCurrentBot().isOperator(BOB));
        say(BOB, "setlevel <@" + ALICE + "> 3");
        expect("You can't give a level above your own");
        assertTrue(console("operators add bob").contains("Your input is not an ID!"));
        assertTrue(console("operators drop 1").contains("Valid Parameters"));
    }
}
