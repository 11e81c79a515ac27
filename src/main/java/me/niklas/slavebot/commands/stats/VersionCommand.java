/*
 * Builds the reply for the chat version command: three lines with the running bot's version, a
 * span ending at the current month and year, and a credit line, returned as a green Result. The
 * help text is the prefix plus the command name, and the info text is looked up in the guild's
 * dictionary.
 */
package me.niklas.slavebot.commands.stats;

import java.time.LocalDateTime;
import java.time.format.TextStyle;
import java.util.Locale;

import me.niklas.slavebot.commands.Command;
import me.niklas.slavebot.commands.Result;
import me.niklas.slavebot.core.SlaveBot;
import me.niklas.slavebot.events.CommandEvent;
import me.niklas.slavebot.guilds.CustomGuild;
import me.niklas.slavebot.util.COLORS;

/**
 * Prints out the version of the bot and some info
 *
 */
public class VersionCommand extends Command {

	public VersionCommand() {
		super.setName("version");
	}

	@Override
	public Result execute(CommandEvent e) {

		StringBuilder b = new StringBuilder();
		b.append("SlaveBot v.").append(SlaveBot.getCurrentBot().getVersion()).append("\n");

		LocalDateTime d = LocalDateTime.now();
		// The month uses short US English names, so September prints as "Sep" whatever the system
		// locale is.
		b.append("Jun 2017 - ").append(d.getMonth().getDisplayName(TextStyle.SHORT, Locale.US))
				.append(" ").append(d.getYear()).append("\n");
		b.append("Created by Jonas Weber.");

		return new Result("Slave", b.toString(), COLORS.GREEN);
	}

	@Override
	public boolean isUsableInPrivateChat() {
		// Lets the command run in direct messages as well as in guilds.
		return true;
	}

	@Override
	public String getHelp(String prefix, CustomGuild g) {
		return prefix + "version";
	}

	@Override
	public String getInfo(CustomGuild g) {
		return g.getDictionary().getValue("version_info");
	}
}
