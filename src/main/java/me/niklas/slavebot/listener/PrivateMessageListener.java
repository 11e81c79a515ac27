/*
 * Passes direct messages from non-bot users to the analyzer and replies in the same private
 * channel when the result is flagged as usable; failures are logged.
 */
package me.niklas.slavebot.listener;

import me.niklas.slavebot.commands.Result;
import me.niklas.slavebot.core.Analyzer;
import me.niklas.slavebot.core.SlaveBot;

import net.dv8tion.jda.core.events.message.priv.PrivateMessageReceivedEvent;
import net.dv8tion.jda.core.hooks.ListenerAdapter;

public class PrivateMessageListener extends ListenerAdapter {

	@Override
	public void onPrivateMessageReceived(PrivateMessageReceivedEvent event) {
		// Bot authors are dropped before analysis, outside the try block.
		if(event.getAuthor().isBot())
			return;
		
		try {
			Result result = Analyzer.analyze(event);
			
			if(result.useResult())
				event.getChannel().sendMessage(result.build()).queue();
		} catch(Exception e) {
			SlaveBot.getCurrentBot().getLogger(this.getClass().getSimpleName()).error("Error while processing request in a private channel.", e);
		}
	}
}
