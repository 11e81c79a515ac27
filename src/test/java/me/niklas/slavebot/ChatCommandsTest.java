package me.niklas.slavebot;

import static me.niklas.slavebot.BotFixture.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import me.niklas.slavebot.enums.SettingsValue;
import me.niklas.slavebot.enums.TextType;

import org.junit.Test;

/**
 * The chat commands, as members and an operator use them in guild 1 and in DMs.
 */
public class ChatCommandsTest {

    @Test
    public void helpSendsTheCommandsOfTheMembersLevelByDm() throws Exception {
        say(ALICE, "help");
        String dm = expect("[DM Alice]", "Your commands");
        assertTrue(dm.contains("**version**"));
        assertFalse(dm.contains("**settings**"));
        say(ALICE, "help setlang");
        expect("Help for setlang", "Required level: 3", "Aliases: lang");
        say(ALICE, "help as 4");
        expect("can't view the commands of a level above");
        say(OPERATOR, "help as 3");
        expect("[DM Oscar]", "**settings**");
    }

    @Test
    public void pluginsAnswersByAliasAndRefusesAnUnknownPlugin() throws Exception {
        say(ALICE, "pl nosuch");
        expect("[Test Guild #general]", "There is no plugin with this name.");
    }

    @Test
    public void versionAnswersInAGuildAndInADm() throws Exception {
        say(ALICE, "version");
        expect("[Test Guild #general] embed Slave", "SlaveBot v.1.0");
        send("dm " + ALICE + " -version");
        expect("[DM Alice] embed Slave", "SlaveBot v.1.0");
    }

    @Test
    public void settingsListGetAndSetNeedLevelThree() throws Exception {
        guild().getSettingsManager().addSetting("greeting", SettingsValue.OFF, "Greets new members", TextType.DIRECT);
        say(ALICE, "settings list");
        expect("You don't have permission");
        say(OPERATOR, "settings list");
        expect("greeting - Greets new members :x:");
        say(OPERATOR, "settings set greeting on");
        expect("Enabled: :white_check_mark:");
        say(OPERATOR, "settings get greeting");
        expect("Enabled: :white_check_mark:");
        say(OPERATOR, "settings get nothing");
        expect("There is no setting with this name.");
        say(OPERATOR, "settings set greeting maybe");
        expect("settings set <name> on|off");
    }

    @Test
    public void setlangTakesAStoredLocaleOnly() throws Exception {
        say(ALICE, "lang en-US");
        expect("You don't have permission");
        say(OPERATOR, "setlang fr-FR");
        expect("There are no translations for this language.");
        say(OPERATOR, "setlang english");
        expect("tag like en-US");
        say(OPERATOR, "setlang en-US");
        expect("Selected language: English");
    }

    @Test
    public void setlevelGrantsWithinTheCallersLevel() throws Exception {
        say(OPERATOR, "setlevel <@" + BOB + "> 3");
        expect("Level set for: <@" + BOB + "> (Level 3)");
        say(BOB, "settings list");
        expectNone("You don't have permission");
        say(BOB, "setlevel <@" + ALICE + "> 4");
        expect("You can't give a level above your own");
        say(ALICE, "setlevel <@" + BOB + "> 0");
        expect("Your level is below that member's level");
        say(BOB, "setlevel <@" + ROBOT + "> 1");
        expect("Bots can't be given a level.");
        say(OPERATOR, "setlevel <@" + BOB + "> 1");
        expect("(Level 1)");
    }

    @Test
    public void reloadNeedsLevelTwo() throws Exception {
        say(ALICE, "reload");
        expect("You don't have permission");
        say(OPERATOR, "reload");
        expect("[Test Guild #general]", "reloaded");
    }

    @Test
    public void consoleIsForOperatorsOnly() throws Exception {
        send("dm " + ALICE + " -console");
        expect("[DM Alice]", "You don't have permission");
        send("dm " + OPERATOR + " -console");
        expect("[DM Oscar]", "The console input is on.");
        say(OPERATOR, "console now");
        expect("console [activate|deactivate]");
        say(OPERATOR, "console deactivate");
        expect("The console input is off.");
        say(OPERATOR, "console activate");
        expect("The console input is on.");
        assertTrue(console("version").contains("SlaveBot v.1.0"));
    }

    @Test
    public void executeEvaluatesBeanShellForLevelFourAndOperators() throws Exception {
        say(OPERATOR, "execute 1 + 2");
        expect("[Test Guild #general] embed Slave: 3");
        say(OPERATOR, "eval e.getGuild().getPrefix()");
        expect("embed Slave: -");
        say(OPERATOR, "execute nothing(");
        expect("Error while executing");
        say(ALICE, "execute 1 + 2");
        expect("You don't have permission");
        send("dm " + ALICE + " -execute 1 + 2");
        expect("[DM Alice]", "ACCESS DENIED");
        send("dm " + OPERATOR + " -execute 2 * 3");
        expect("[DM Oscar] embed Slave: 6");
    }

    @Test
    public void updateWithoutARepositoryAnswersThatThereIsNoVersionFile() throws Exception {
        say(ALICE, "update");
        expect("You don't have permission");
        say(OPERATOR, "update");
        expect("Could not fetch the version file.");
        say(OPERATOR, "update now");
        expect("The version file has an invalid format.");
    }
}
