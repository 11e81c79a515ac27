package me.niklas.slavebot.console;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import me.niklas.slavebot.core.SlaveBot;

/**
 * Represents a console commands manager
 *
 */
public class ConsoleCommandManager {

	/**
	 * Stores all console commands in connection with their name.
	 */
	private final HashMap<String, ConsoleCommand> commands = new HashMap<>();
	
	/**
	 * This map pairs the aliases for commands together with the commands.
	 */
	private final HashMap<String, ArrayList<String>> aliases = new HashMap<>();
	
	/**
	 * Registers the specified commands.
	 * @param commands The commands to register.
	 */
	public void registerCommands(ConsoleCommand... commands) {
		
		for(ConsoleCommand command : commands) {
			
			registerCommand(command);
		}
	}
	
	/**
	 * Registers a new command.
	 * @param command The command to register.
	 */
	public void registerCommand(ConsoleCommand command) {
		
		// A command with an empty name is logged and skipped, so it can never be looked up.
		if(command.getName().length() < 1) {
			
			SlaveBot.getCurrentBot().getLogger(getClass().getSimpleName()).warn("WARNING: Class " + command.getClass().getSimpleName() + " has no command name!");
		}
		else {
			
			registerCommand(command.getName(), command);
		}
	}
	
	/**
	 * Registers a command under the given name, together with its aliases.
	 * @param name The name to register the command with.
	 * @param command The command to register.
	 */
	private void registerCommand(String name, ConsoleCommand command) {
		
		// A second command with the same name replaces the first; the alias list is replaced only
		// when the new command has aliases.
		commands.put(name, command);
		
		if(command.getAliases().length > 0) {
			
			ArrayList<String> aliases = new ArrayList<>();
			Collections.addAll(aliases, command.getAliases());
			this.aliases.put(name, aliases);
		}
	}
	
	/**
	 * Unregisters a command. This will remove the command from the list of all commands.
	 * @param command The command to unregister.
	 */
	public void unregisterCommand(ConsoleCommand command) {
		
		if(command.getName().length() < 1) {
			
			SlaveBot.getCurrentBot().getLogger(getClass().getSimpleName()).warn("WARNING: Class " + command.getClass().getSimpleName() + " has no command name!");
		}
		else {
			
			unregisterCommand(command.getName(), command);
		}
	}
	
	/**
	 * Unregisters a command.
	 * @param name The name to unregister the command with.
	 * @param command The command to unregister.
	 */
	private void unregisterCommand(String name, ConsoleCommand command) {
		
		// Unknown names are ignored; only the name entry is removed here.
		if(commands.containsKey(name)) {
			
			commands.remove(name);
		}
	}
	
	/**
	 * Checks if this command exists.
	 * @param name The name of the command to search for.
	 * @return If there is a command with the given name, true will be returned, else false.
	 */
	public boolean hasCommand(String name) {
		
		// Uses the same lookup as getCommand, so an alias counts as an existing command.
		return getCommand(name) != null;
	}
	
	/**
	 * Searches and returns a command which was registered with the given name.
	 * @param command The recognized name of the command.
	 * @return If there was a command found, the command itself will be returned or null if there was no command found.
	 */
	public ConsoleCommand getCommand(String command) {
		
		// Lookup is case-sensitive and exact names win over aliases. Aliases are found by a linear
		// scan of every list; if two commands share an alias, HashMap iteration order decides
		// which one is returned.
		if(commands.containsKey(command)) {
			
			return commands.get(command);
		}
		
		// Search command with alias name.
		for(Map.Entry<String, ArrayList<String>> entry : aliases.entrySet()) {
			
			for(String value : entry.getValue()) {
				
				if(value.equals(command)) {
					
					return commands.get(entry.getKey());
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Returns a view of all commands stored inside this manager.
	 * @return A view of all commands stored in this manager.
	 */
	public Map<String, ConsoleCommand> getCommands() {

		// The view follows later registrations, but callers cannot add or remove entries through
		// it.
		return Collections.unmodifiableMap(commands);
	}
	
	/**
	 * Returns a view of all aliases stored inside this manager.
	 * @return A view of all aliases stored in this manager, paired together with their commands.
	 */
	public Map<String, ArrayList<String>> getAliases() {
		
		return Collections.unmodifiableMap(aliases);
	}
}
