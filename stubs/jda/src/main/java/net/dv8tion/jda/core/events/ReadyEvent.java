/* Stand-in for JDA 3 and Discord (stubs/jda): the bot has logged in. */
package net.dv8tion.jda.core.events;

import net.dv8tion.jda.core.JDA;

/** The bot has logged in and its guilds are there. */
public class ReadyEvent extends Event {

    public ReadyEvent(JDA jda) {
        super(jda);
    }
}
