/*
 * Logs each guild the bot joins and registers a CustomGuild for its id in the shared guild
 * collection.
 */
package me.niklas.slavebot.listener;

import me.niklas.slavebot.core.SlaveBot;
import me.niklas.slavebot.guilds.CustomGuild;
import me.niklas.slavebot.guilds.GuildCollection;

import net.dv8tion.jda.core.events.guild.GuildJoinEvent;
import net.dv8tion.jda.core.hooks.ListenerAdapter;

public class JoinEventListener extends ListenerAdapter {

	@Override
	public void onGuildJoin(GuildJoinEvent event) {
		try {
			SlaveBot.getCurrentBot().getLogger(this.getClass().getSimpleName()).info("Joined Guild '" + event.getGuild().getName() + "'!");
			
			// Adds only when the id is absent, so an entry already registered for this guild id is
			// left in place.
			if(GuildCollection.hasNot(event.getGuild().getId()))
				GuildCollection.add(event.getGuild().getId(), new CustomGuild(event.getGuild()));
		} catch(Exception e) {
			SlaveBot.getCurrentBot().getLogger(this.getClass().getSimpleName()).error("Something went wrong while adding a new CustomGuild!", e);
		}
	}
}
