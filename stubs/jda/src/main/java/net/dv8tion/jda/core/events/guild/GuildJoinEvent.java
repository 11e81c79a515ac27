/* Stand-in for JDA 3 and Discord (stubs/jda): the bot is in a new guild. */
package net.dv8tion.jda.core.events.guild;

import net.dv8tion.jda.core.JDA;
import net.dv8tion.jda.core.entities.Guild;
import net.dv8tion.jda.core.events.Event;

/** The bot has been added to a guild. */
public class GuildJoinEvent extends Event {

    private final Guild guild;

    public GuildJoinEvent(JDA jda, Guild guild) {
        super(jda);
        this.guild = guild;
    }

    public Guild getGuild() {
        return guild;
    }
}
