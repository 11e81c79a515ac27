/*
 * Rotates the bot's displayed Discord game status among template phrases on a background daemon
 * thread. activate starts a thread running run, which picks a random phrase each interval, fills
 * placeholders with live values from the bot, the guild collection and meta information, then sets
 * the result through JDA. deactivate clears the shared volatile active flag and interrupts the
 * sleep so the loop ends. Phrases sit in a synchronized list so that addPhrase and removePhrase
 * can be called from other threads while the loop reads it.
 */
package me.niklas.slavebot.status;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import me.niklas.slavebot.core.SlaveBot;
import me.niklas.slavebot.guilds.GuildCollection;
import me.niklas.slavebot.meta.MetaInformation;

import net.dv8tion.jda.core.entities.Game;

import org.slf4j.Logger;

public class GameStatus implements Runnable {

    private final Logger logger = SlaveBot.getCurrentBot().getLogger(getClass().getSimpleName());
    /**
     * Delay between status changes in milliseconds; 120000 is two minutes. It is read again on
     * each pass, so setInterval takes effect after the current sleep.
     */
    private int interval = 120000;
    private List<Game> phrases = Collections.synchronizedList(new ArrayList<>());
    /**
     * Volatile so a change made by activate or deactivate on another thread is seen at the loop's
     * next check.
     */
    private volatile boolean active = true;
    private Thread thread;

    public GameStatus() {
        phrases.add(Game.playing("v.%version% | Just @ me"));
        phrases.add(Game.playing("It's %time% @ home"));
        phrases.add(Game.playing("%plugins% Plugins loaded"));
        phrases.add(Game.playing("%commands% Commands registered"));
        phrases.add(Game.playing("%translations% Translations loaded"));
        phrases.add(Game.playing("Running on %servers% servers"));
        phrases.add(Game.playing("%users% Users"));
        phrases.add(Game.playing("%textchannels% Textchannels"));
        phrases.add(Game.playing("%voicechannels% Voicechannels"));
        phrases.add(Game.playing("%codelines% Lines of code"));
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int millis) {
        this.interval = millis;
    }

    public void addPhrase(Game game) {
        // run rebuilds each status from only its type and name, so no stream URL would be carried
        // over.
        if (game.getType() == Game.GameType.STREAMING) {
            throw new IllegalArgumentException("GameType streaming is not supported!");
        }
        phrases.add(game);
    }

    public void removePhrase(Game game) {
        phrases.remove(game);
    }

    public void activate() {
        logger.info("Activated game status thread.");
        active = true;
        // A new thread starts only when none is alive; if the old loop is still running, setting
        // active back to true keeps it going.
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(this);
            // Daemon, so this thread does not keep the JVM running at shutdown.
            thread.setDaemon(true);
            thread.start();
        }
    }

    public void deactivate() {
        logger.info("Deactivated game status thread.");
        active = false;
        // The interrupt wakes the loop from its sleep so it sees active as false at once rather
        // than after up to one interval.
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
        }
    }

    @Override
    public void run() {
        Random r = new Random();
        while (active) {
            // At least one phrase must remain in the list, since nextInt(0) throws.
            Game status = phrases.get(r.nextInt(phrases.size()));
            // Every placeholder is replaced in every phrase, including %classes% and %packages%,
            // which only phrases added later can use.
            String name = status.getName()
                    .replace("%time%", getNeatTime()).replace("%version%", SlaveBot.getCurrentBot().getVersion())
                    .replace("%plugins%", SlaveBot.getCurrentBot().getPluginManager().getAllPlugins().size() + "")
                    .replace("%commands%", SlaveBot.getCurrentBot().getCommandManager().getCommands().size() + "")
                    .replace("%servers%", GuildCollection.size() + "")
                    .replace("%users%", GuildCollection.getUserCount() + "")
                    .replace("%textchannels%", GuildCollection.getTextChannelCount() + "")
                    .replace("%voicechannels%", GuildCollection.getVoiceChannelCount() + "")
                    .replace("%translations%", SlaveBot.getCurrentBot().getDictionaryStorage().getTranslationCount() + "")
                    .replace("%codelines%", MetaInformation.getCodelines() + "")
                    .replace("%classes%", MetaInformation.getFileCount() + "")
                    .replace("%packages%", MetaInformation.getDirectoryCount() + "");
            SlaveBot.getCurrentBot().getJDA().getPresence().setGame(Game.of(status.getType(), name));
            try {
                Thread.sleep(interval);
            } catch (InterruptedException ignored) {}
        }
    }

    /**
     * Pads single digits to give HH:mm, e.g. hour 9 and minute 5 give "09:05".
     */
    private String getNeatTime() {
        LocalDateTime d = LocalDateTime.now();
        String h = "" + d.getHour();
        String m = "" + d.getMinute();
        if (h.length() <= 1) {
            h = "0" + h;
        }
        if (m.length() <= 1) {
            m = "0" + m;
        }
        return h + ":" + m;
    }
}
