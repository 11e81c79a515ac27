package me.niklas.slavebot.console;

import java.util.Arrays;
import java.util.Scanner;

import me.niklas.slavebot.core.SlaveBot;
import me.niklas.slavebot.util.LoggingUtil;

/**
 * Provides support for console-inputs.
 *
 */
public class ConsoleInputManager implements Runnable {

	/**
	 * Required to log messages.
	 */
	private final LoggingUtil logger = new LoggingUtil();
	
	/**
	 * The name of the logger from this class.
	 */
	private final String logname = "Console Commands";
	
	/**
	 * The thread to execute the run() method.
	 */
	private Thread thread;
	
	/**
	 * This boolean represents if the input is active.
	 */
	private boolean isActive = false;
	
	/**
	 * Activates the console-input.
	 */
	public void activateInput() {
		
		isActive = true;
		
		// If the old thread is still alive, only the flag is set, so at most one reader thread is
		// started.
		if(thread == null || !thread.isAlive()) {
			
			thread = new Thread(this);
			// Daemon, so a thread blocked in nextLine does not keep the JVM running.
			thread.setDaemon(true);
			thread.start();
			
			logger.logInfo(logname, "Console input thread activated.");
		}
	}
	
	/**
	 * Deactivates the console-input.
	 */
	public void deactivateInput() {
		
		if(thread != null && thread.isAlive()) {
			
			thread.interrupt();
			
			isActive = false;
			
			logger.logInfo(logname, "Console input thread deactivated.");
		}
	}
	
	/**
	 * Returns if it is currently possible to input commands into the console.
	 * @return If you can input commands, true will be returned, false otherwise.
	 */
	public boolean isThreadActive() {
		
		return isActive;
	}
	
	@Override
	public void run() {
		
		// Wait a moment before accepting input.
		try {
			
			// An interrupt during this wait is only logged; reading still starts afterwards.
			Thread.sleep(1000L);
		}
		catch(InterruptedException e) {
			
			logger.logError(logname, "An error occurred while waiting.", e);
		}
		
		logger.logInfo(logname, "The console is now ready to process commands.");
		
		Scanner scanner = new Scanner(System.in);
		String input = "";
		
		// Errors counter. This will help us to suppress error spams! Max. is 20.
		int errors = 0;
		
		// Runs until the input gets deactivated or too many errors occurred.
		while(isActive) {
			
			try {
				
				input = scanner.nextLine();
				
				// Checked again after the blocking read, so a line entered after deactivation is
				// dropped instead of executed.
				if(isActive) {
					
					ConsoleCommandEvent event = buildFromInput(input);
					
					//	Parse and handle input
					if(SlaveBot.getCurrentBot().getConsoleCommandManager().hasCommand(event.getCommand())) {
				
						ConsoleCommand command = SlaveBot.getCurrentBot().getConsoleCommandManager().getCommand(event.getCommand());
						
						String output = command.execute(event);
						logger.logInfo(logname, "Output: \n" + output);
					}
					else {
						
						logger.logError(logname, "The command '" + event.getCommand() + "' was not found!");
					}
				}
				else {
					
					break;
				}
			}
			catch(Exception e) {
				
				logger.logError(logname, "An error occurred: " + e.getMessage(), e);
				
				// Suppress log-spams!
				errors++;
				// The counter never resets, so the loop ends on the 21st failure in total, not in
				// a row. Once stdin has ended, nextLine throws on every call, and the limit ends
				// the loop quickly.
				if(errors > 20) {
					
					logger.logWarning(logname, "20 errors occurred. To prevent console spam, please reactivate the console input in Discord.");
					isActive = false;
					break;
				}
			}
		}
	}
	
	/**
	 * Builds an event from an input.
	 * @param input The command to handle.
	 * @return The event which caused the execution.
	 */
	private ConsoleCommandEvent buildFromInput(String input) {
		
		input = input.trim();
		
		if(input.length() > 0) {
			
			// Splits on single spaces, so runs of spaces give empty arguments: "operators  add 1"
			// yields command "operators" and args ["", "add", "1"].
			if(input.split(" ").length == 1) {
				
				return new ConsoleCommandEvent(input, new String[0]);
			}
			return new ConsoleCommandEvent(input.split(" ")[0], Arrays.copyOfRange(input.split(" "), 1, input.split(" ").length));
		}
		// Blank input gives an empty command name, which registration never accepts, so it
		// normally ends up reported as not found.
		return new ConsoleCommandEvent("", new String[0]);
	}
}
