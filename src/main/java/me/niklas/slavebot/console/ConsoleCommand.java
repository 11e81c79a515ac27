package me.niklas.slavebot.console;

import me.niklas.slavebot.core.SlaveBot;

import org.slf4j.Logger;

/**
 * Base class for console commands.
 *
 */
public abstract class ConsoleCommand {

	/**
	 * Holds the name for this console command.
	 */
	private String name;
	
	/**
	 * Default Constructor.
	 */
	public ConsoleCommand() {
	
		// Starts empty rather than null, so the manager's length check works; a command left
		// without a name is only warned about and never registered.
		name = "";
	}
	
	/**
	 * Returns the name of this console command.
	 * @return The name of this console command. (empty if it was not set yet)
	 */
	public final String getName() {
		
		return name;
	}
	
	/**
	 * Sets the name for this console command.
	 * @param name The name for this console command.
	 */
	public final void setName(String name) {
		
		this.name = name;
	}
	
	/**
	 * Returns the aliases for this console command.
	 * @return The aliases for this console command.
	 */
	public String[] getAliases() {
		
		// No aliases by default; the manager keeps an alias list only when this array is
		// non-empty.
		return new String[0];
	}
	
	/**
	 * Performs this console command.
	 * @param e The event which caused the execution.
	 * @return The output of the command.
	 */
	public abstract String execute(ConsoleCommandEvent e);
	
	/**
	 * Returns the help message for this command. This will be printed with the 'help' command -
	 * if this was registered in the console command manager.
	 * @return The help for this command. Shouldn't be empty!
	 */
	public abstract String getHelp();
	
	/**
	 * Returns the logger for this console command.
	 * @return An slf4j-logger for this command.
	 */
	public final Logger getLogger() {
		
		// The logger name is built on each call, so calling this before setName gives
		// "ConsoleCommand[]".
		return SlaveBot.getCurrentBot().getLogger("ConsoleCommand[" + name + "]");
	}
}
