/*
 * When typed in the console, reloads the default translations and then the plugins, and reports
 * completion with a fixed text.
 */
package me.niklas.slavebot.console.commands;

import me.niklas.slavebot.console.ConsoleCommand;
import me.niklas.slavebot.console.ConsoleCommandEvent;
import me.niklas.slavebot.core.SlaveBot;

/**
 * Reloads the bot.
 *
 */
public class ReloadConsoleCommand extends ConsoleCommand {

	public ReloadConsoleCommand() {

		super.setName("reload");
	}

	@Override
	public String execute(ConsoleCommandEvent e) {

		// This runs on the console input thread, whose loop catches and logs any exception thrown
		// here.
		SlaveBot.getCurrentBot().loadDefaultTranslations();
		SlaveBot.getCurrentBot().getPluginManager().reload();

		return "Reload complete.";
	}

	@Override
	public String getHelp() {

		return "Reloads the bot. (Plugins and translations)";
	}
}
