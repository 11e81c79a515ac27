package me.niklas.slavebot.console;

/**
 * A command typed into the console, split into the command and its arguments.
 *
 */
public class ConsoleCommandEvent {

	/**
	 * The name of the typed command.
	 */
	private final String command;
	
	/**
	 * The words that followed the command.
	 */
	private final String[] args;
	
	/**
	 * @param command The name of the typed command.
	 * @param args The words that followed the command.
	 */
	public ConsoleCommandEvent(String command, String[] args) {
		
		this.command = command;
		this.args = args;
	}
	
	/**
	 * @return The name of the typed command.
	 */
	public String getCommand() {
		
		return command;
	}
	
	/**
	 * @return The words that followed the command.
	 */
	public String[] getArgs() {
		
		return args;
	}
}
