package me.niklas.slavebot.console.commands;

import me.niklas.slavebot.console.ConsoleCommand;
import me.niklas.slavebot.console.ConsoleCommandEvent;
import me.niklas.slavebot.core.SlaveBot;

/**
 * This console command will perform a shutdown of the bot.
 *
 */
public class ExitConsoleCommand extends ConsoleCommand {

	public ExitConsoleCommand() {
		
		super.setName("exit");
	}
	
	@Override
	public String execute(ConsoleCommandEvent e) {

		// Shut down after a delay of 3 seconds.
		Thread t = new Thread(() -> {

			try {

				Thread.sleep(3000L);
			}
			catch(InterruptedException e1) {

				getLogger().info("Error at exit.execute() while sleeping.");
			}

			SlaveBot.getCurrentBot().getJDA().shutdown();
			// Ends the process even while other non-daemon threads are still running.
			System.exit(0);
		});
		t.start();
		
		return "The bot will go offline in about 3 seconds.";
	}

	@Override
	public String getHelp() {
		
		return "Performs a shutdown of the bot.";
	}
}
