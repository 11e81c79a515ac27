/* Stand-in for JDA 3 and Discord (stubs/jda): the bot's connection to the in-memory Discord. */
package net.dv8tion.jda.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.dv8tion.jda.core.entities.Guild;
import net.dv8tion.jda.core.entities.User;
import net.dv8tion.jda.core.events.Event;
import net.dv8tion.jda.core.hooks.ListenerAdapter;
import net.dv8tion.jda.core.managers.Presence;

/** The bot's logged-in connection: its guilds, its user, its presence and its listeners. */
public class JDA {

    private final List<ListenerAdapter> listeners = new CopyOnWriteArrayList<>();
    private final Presence presence = new Presence();

    JDA() {
    }

    /** The guilds the bot is in. */
    public List<Guild> getGuilds() {
        return StandIn.guilds();
    }

    public User getSelfUser() {
        return StandIn.getUserById(StandIn.getBotId());
    }

    public Presence getPresence() {
        return presence;
    }

    public boolean isAudioEnabled() {
        return true;
    }

    /** Adds listeners; each must be a {@link ListenerAdapter}. */
    public void addEventListener(Object... listeners) {
        for (Object listener : listeners) {
            if (!(listener instanceof ListenerAdapter)) {
                throw new IllegalArgumentException("Listener must be a ListenerAdapter: " + listener);
            }
            this.listeners.add((ListenerAdapter) listener);
        }
    }

    public void removeEventListener(Object... listeners) {
        for (Object listener : listeners) {
            this.listeners.remove(listener);
        }
    }

    /** Logs out: closes voice connections, stops the event thread and the driver port. */
    public void shutdown() {
        StandIn.logout(this);
    }

    /** Hands an event to every listener, on the event thread; a listener that throws is reported. */
    void handle(Event event) {
        for (ListenerAdapter listener : listeners) {
            try {
                listener.onEvent(event);
            } catch (Throwable t) {
                System.err.println("A listener threw while handling " + event.getClass().getSimpleName() + ":");
                t.printStackTrace();
            }
        }
    }
}
