package me.niklas.slavebot.console.commands;

import me.niklas.slavebot.console.ConsoleCommand;
import me.niklas.slavebot.console.ConsoleCommandEvent;
import me.niklas.slavebot.core.SlaveBot;
import me.niklas.slavebot.operators.OperatorsManager;

/**
 * Manages the operators.
 *
 */
public class OperatorsConsoleCommand extends ConsoleCommand {

	public OperatorsConsoleCommand() {
		
		super.setName("operators");
	}

	@Override
	public String execute(ConsoleCommandEvent e) {
		
		String[] args = e.getArgs();
		OperatorsManager manager = SlaveBot.getCurrentBot().getOperatorsManager();
		
		if(args.length == 0) {
			
			return validParams();
		}
		
		// Subcommands are case-insensitive; "list" ignores any further arguments.
		if("list".equalsIgnoreCase(args[0])) {
			
			StringBuilder out = new StringBuilder("List of all operator ID's:\n");
			
			for(String operator : manager) {
				
				out.append(operator).append("\n");
			}
			
			return out.append("---------------").toString().trim();
		}
		else {
			
			if(args.length > 1) {
				
				// The ID is checked before the subcommand, so an unknown subcommand with a
				// non-numeric second argument reports "not an ID" instead of usage.
				if(!isID(args[1])) {
					
					return notAnId();
				}
				
				if(args[0].equalsIgnoreCase("add")) {
					
					manager.addOperator(args[1]);
					return "Added operator with ID '" + args[1] + "'.";
				}
				else if(args[0].equalsIgnoreCase("remove")) {
					
					manager.removeOperator(args[1]);
					return "Removed operator with ID '" + args[1] + "'.";
				}
				else {
					
					return validParams();
				}
			}
			else {
				
				return validParams();
			}
		}
	}
	
	/**
	 * Returns if the input is an ID.
	 * @param input The input to verify.
	 * @return If the input is an ID, meaning it is not empty and just contains digits 0 - 9, true will be returned, false otherwise.
	 */
	private boolean isID(String input) {
		
		// The whole string must be digits, with no sign, spaces or length limit: "123" passes,
		// while "-1" and "" fail.
		return input.matches("[0-9]+");
	}
	
	/**
	 * Returns a new error message.
	 * @return The error message for not valid parameters.
	 */
	private String validParams() {
		
		return "Valid Parameters: list | add [id] | remove [id]";
	}
	
	/**
	 * Returns a new error message.
	 * @return The error message for if the input is not a valid ID.
	 */
	private String notAnId() {
		
		return "Your input is not an ID!";
	}

	@Override
	public String getHelp() {
		
		return "Manages all operators (Permission Level 4, etc.)";
	}

}
