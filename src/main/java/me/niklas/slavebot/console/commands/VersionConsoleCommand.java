/*
 * Console version of the chat version command: returns the bot version and a span from a fixed
 * start month to the current month and year, without the credit line.
 */
package me.niklas.slavebot.console.commands;

import java.time.LocalDateTime;
import java.time.format.TextStyle;
import java.util.Locale;

import me.niklas.slavebot.console.ConsoleCommand;
import me.niklas.slavebot.console.ConsoleCommandEvent;
import me.niklas.slavebot.core.SlaveBot;

/**
 * Prints out the version of the bot.
 *
 */
public class VersionConsoleCommand extends ConsoleCommand {

	public VersionConsoleCommand() {

		super.setName("version");
	}

	@Override
	public String execute(ConsoleCommandEvent e) {

		StringBuilder b = new StringBuilder();
		b.append("SlaveBot v.").append(SlaveBot.getCurrentBot().getVersion()).append("\n");

		LocalDateTime d = LocalDateTime.now();
		// Short US English month names are used, so September becomes "Sep" whatever the system
		// locale is, and no trailing newline is added.
		b.append("Jun 2017 - ").append(d.getMonth().getDisplayName(TextStyle.SHORT, Locale.US))
				.append(" ").append(d.getYear());

		return b.toString();
	}

	@Override
	public String getHelp() {

		return "Prints out the version of the bot.";
	}
}
