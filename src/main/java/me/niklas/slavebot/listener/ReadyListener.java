/*
 * When the connection becomes ready, registers a CustomGuild for every guild the session can see
 * and logs their names and ids as one multi-line message.
 */
package me.niklas.slavebot.listener;

import me.niklas.slavebot.core.SlaveBot;
import me.niklas.slavebot.guilds.CustomGuild;
import me.niklas.slavebot.guilds.GuildCollection;

import net.dv8tion.jda.core.entities.Guild;
import net.dv8tion.jda.core.events.ReadyEvent;
import net.dv8tion.jda.core.hooks.ListenerAdapter;

import org.slf4j.Logger;

public class ReadyListener extends ListenerAdapter {

	@Override
	public void onReady(ReadyEvent event) {
		Logger logger = SlaveBot.getCurrentBot().getLogger(this.getClass().getSimpleName());
		
		try {
			StringBuilder out = new StringBuilder("\nThe bot is active on the following servers: \n");
			
			for(Guild g : event.getJDA().getGuilds()) {
				// Unlike the join listener, this calls add without a hasNot check.
				GuildCollection.add(g.getId(), new CustomGuild(g));
				out.append(g.getName()).append(" (").append(g.getId()).append(")").append("\n");
			}
			
			logger.info(out.toString());
			logger.info("\nSuccessfully registered guilds.");
		} catch(Exception e) {
			// An exception on one guild ends the loop, so the guilds after it are not registered.
			logger.error("An error occurred while setting up the CustomGuilds!", e);
		}
	}
}
