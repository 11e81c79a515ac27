/* Stand-in for JDA 3 and Discord (stubs/jda): the base of all events. */
package net.dv8tion.jda.core.events;

import net.dv8tion.jda.core.JDA;

/** Something that happened on Discord, handed to the listeners of a {@link JDA}. */
public abstract class Event {

    private final JDA jda;

    protected Event(JDA jda) {
        this.jda = jda;
    }

    public JDA getJDA() {
        return jda;
    }
}
