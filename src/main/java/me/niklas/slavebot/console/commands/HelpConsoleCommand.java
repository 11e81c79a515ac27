/*
 * Lists every console command registered in the bot's console command manager, one "name - help"
 * line each, under a heading.
 */
package me.niklas.slavebot.console.commands;

import me.niklas.slavebot.console.ConsoleCommand;
import me.niklas.slavebot.console.ConsoleCommandEvent;
import me.niklas.slavebot.core.SlaveBot;

/**
 * Prints out all console-commands.
 *
 */
public class HelpConsoleCommand extends ConsoleCommand {

	public HelpConsoleCommand() {
		
		super.setName("help");
	}

	@Override
	public String execute(ConsoleCommandEvent e) {
		
		StringBuilder out = new StringBuilder().append("All console commands: \n");
		
		// The view is backed by a HashMap, so the order is unspecified, and aliases are not
		// listed.
		SlaveBot.getCurrentBot().getConsoleCommandManager().getCommands().forEach((name, command) -> {
			
			out.append(name).append(" - ").append(command.getHelp()).append("\n");
		});
		
		// trim removes the newline left after the last entry.
		return out.toString().trim();
	}

	@Override
	public String getHelp() {
		
		return "Prints out all commands stored in the console-command manager.";
	}
}
