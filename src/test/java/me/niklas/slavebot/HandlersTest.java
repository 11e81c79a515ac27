package me.niklas.slavebot;

import static me.niklas.slavebot.BotFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import me.niklas.slavebot.core.SlaveBot;
import me.niklas.slavebot.guilds.GuildCollection;
import me.niklas.slavebot.listener.GuildMessageListener;
import me.niklas.slavebot.status.GameStatus;

import net.dv8tion.jda.core.JDA;
import net.dv8tion.jda.core.StandIn;
import net.dv8tion.jda.core.entities.Guild;
import net.dv8tion.jda.core.entities.Member;
import net.dv8tion.jda.core.entities.Message;
import net.dv8tion.jda.core.entities.TextChannel;
import net.dv8tion.jda.core.events.message.guild.GuildMessageReceivedEvent;

import org.junit.Test;

/**
 * Guild registration, message routing, the game status and leaving a guild.
 */
public class HandlersTest {

    @Test
    public void guildsAreRegisteredAtLoginAndOnJoining() throws Exception {
        bot();
        assertEquals("Slave", guild().getNickname());
        assertEquals("-", guild().getPrefix());
        assertEquals(Locale.US, guild().getLocale());

        send("guild 2 Other Guild");
        expect("[Other Guild] nickname SlaveBot: Slave");
        StandIn.awaitEvents();
        assertNotNull(GuildCollection.get("2"));
    }

    @Test
    public void messagesAreRoutedByPrefixMentionAndDm() throws Exception {
        send("say " + BOT_CHANNEL + " " + ALICE + " -version");
        expect("[Test Guild #bot]", "SlaveBot v.1.0");
        send("say " + GENERAL + " " + ALICE + " -version");
        expectNone("SlaveBot v.1.0");
        send("say " + GENERAL + " " + ROBOT + " <@" + StandIn.getBotId() + "> version");
        expectNone("SlaveBot v.1.0");
        say(ALICE, "dance");
        expect("There is no such command.");

        guild().disableCommand("version");
        guild().disableCommand("help");
        say(ALICE, "version");
        expect("This command is disabled on this server.");
        say(ALICE, "help");
        expect("[DM Alice]", "Your commands");
        guild().enableCommand("version");
        guild().enableCommand("help");

        send("dm " + ALICE + " -setlang en-US");
        expect("[DM Alice]", "This command can only be used on a server.");
        send("dm " + ALICE + " hello");
        expectNone("[DM Alice]");
    }

    @Test
    public void aMessageFromAnUnregisteredGuildIsAnsweredByDm() throws Exception {
        JDA jda = bot().getJDA();
        Guild unregistered = new Guild("9", "Unregistered", jda.getSelfUser());
        TextChannel channel = new TextChannel(unregistered, "90", "chat");
        Member alice = new Member(unregistered, StandIn.getUserById(ALICE), false);
        send("dm " + ALICE + " hello");
        new GuildMessageListener().onGuildMessageReceived(new GuildMessageReceivedEvent(jda,
                new Message(channel, alice.getUser(), "<@" + StandIn.getBotId() + "> version"), alice, channel));
        expect("[DM Alice] text: This server is not registered yet.");
        assertNull(GuildCollection.get("9"));
    }

    @Test
    public void theGameStatusRotatesWithItsValuesFilledIn() throws Exception {
        GameStatus status = new GameStatus();
        status.setInterval(10);
        send("dm " + ALICE + " hello");
        status.activate();
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 30; i++) {
            String line = expect("[presence] playing: ");
            assertFalse(line, line.contains("%"));
            seen.add(line);
        }
        status.deactivate();
        assertTrue(seen.size() > 1);
    }

    @Test
    public void leaveGuildSaysGoodbyeSendsTheInviteAndLeaves() throws Exception {
        send("guild 5 Leaving");
        for (String line : new String[]{"text 5 50 chat", "member 5 500 Lea"}) {
            assertNull(StandIn.apply(line));
        }
        StandIn.awaitEvents();
        GuildCollection.get("5").setChannel(SlaveBot.getCurrentBot().getJDA().getGuilds().stream()
                .filter(g -> g.getId().equals("5")).findFirst().get().getTextChannelById("50"));

        GuildCollection.get("5").leaveGuild(StandIn.getUserById("500"));
        expect("[Leaving #chat] text: Bye bye, I am leaving");
        expect("[DM Lea] text: You can always re-invite me", "client_id=" + StandIn.getBotId());
        expect("[Leaving] left the guild");
    }
}
