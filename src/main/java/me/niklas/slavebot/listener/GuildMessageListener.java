/*
 * Routes guild text messages from human authors to the command analyzer and posts any usable
 * result back to the same channel. A message is handled when it is in the guild's configured
 * channel. Elsewhere it is handled only when its first mention is the bot and its visible text
 * starts with "@" plus the guild's nickname. Guilds missing from the collection get a notice to
 * the author by private message.
 */
package me.niklas.slavebot.listener;

import java.util.Locale;

import me.niklas.slavebot.commands.Result;
import me.niklas.slavebot.core.Analyzer;
import me.niklas.slavebot.core.SlaveBot;
import me.niklas.slavebot.guilds.CustomGuild;
import me.niklas.slavebot.guilds.GuildCollection;

import net.dv8tion.jda.core.entities.ChannelType;
import net.dv8tion.jda.core.entities.TextChannel;
import net.dv8tion.jda.core.events.message.guild.GuildMessageReceivedEvent;
import net.dv8tion.jda.core.hooks.ListenerAdapter;

public class GuildMessageListener extends ListenerAdapter {
	
	private static void handle(GuildMessageReceivedEvent event) {
		TextChannel channel = event.getChannel();
		
		Result result = Analyzer.analyze(event);
		
		// Results flagged as unused produce no reply.
		if(!result.useResult())
			return;
		
		channel.sendMessage(result.build()).queue();
	}
	
	@Override
	public void onGuildMessageReceived(GuildMessageReceivedEvent event) {
		try {
			String message = event.getMessage().getContentDisplay();
			
			if(event.getChannelType() != ChannelType.TEXT)
				return;
			
			if(event.getAuthor().isBot())
				return;
			
			// The notice is queued asynchronously, and processing goes on to the lookup below
			// either way.
			if(GuildCollection.hasNot(event.getGuild().getId())) {
				event.getAuthor().openPrivateChannel().queue(pc -> 
				pc.sendMessage(SlaveBot.getCurrentBot().getDictionaryStorage().getValue(Locale.US, "guild_not_registered")).queue());
			}
			
			CustomGuild g = GuildCollection.get(event.getGuild().getId());
			
			final TextChannel channel = event.getChannel();
			
			if(channel.getName().equals(g.getChannelName()))
				handle(event);
			else {
				if(message.startsWith("@") && event.getMessage().getMentionedUsers().size() > 0) {
					String nickname = "@" + g.getNickname();
					if(event.getMessage().getMentionedUsers().get(0).getId().equalsIgnoreCase(SlaveBot.getCurrentBot().getBotUser().getId())) {
						// The length check skips a lone "@" when the nickname is empty.
						if(message.startsWith(nickname) && nickname.length() > 1)
							handle(event);
					}
				}
			}
		} catch(Exception e) {
			SlaveBot.getCurrentBot().getLogger(this.getClass().getSimpleName()).error("There was an error while processing the chat message!", e);
		}
	}
}
