/*
 * Answers help requests by building embeds from the bot's command registry. It filters the
 * registry by the guild's disabled commands, each command's showInfo flag and permission levels.
 * With no arguments it lists the commands the member may use, and with "as N" it lists those
 * usable at level N. Both lists go to the author's private channel and return a non-posting
 * Result. With one argument it returns details about that command for the channel. The private
 * channel is opened before any branch is chosen, so every call opens it, even for the
 * single-command branch.
 */
package me.niklas.slavebot.commands.base;

import java.util.SortedSet;
import java.util.TreeSet;

import me.niklas.slavebot.commands.Command;
import me.niklas.slavebot.commands.Result;
import me.niklas.slavebot.core.SlaveBot;
import me.niklas.slavebot.events.CommandEvent;
import me.niklas.slavebot.guilds.CustomGuild;
import me.niklas.slavebot.util.COLORS;
import me.niklas.utils.Dictionary;
import me.niklas.utils.NumberOperations;

import net.dv8tion.jda.core.entities.PrivateChannel;

public class HelpCommand extends Command {


    /**
     * The registered name "help" is also what the guild's disabled-command check is keyed on.
     */
    public HelpCommand() {
        super.setName("help");
    }

	// The help command cannot be turned off
	@Override
	public boolean canBeDisabled() {
		return false;
	}

	@Override
	public int permissionLevel() {
		return 0;
	}




	@Override
	public Result execute(CommandEvent e) {
        String[] args = e.getArgs();
        CustomGuild g = e.getGuild();
        Dictionary d = e.getDictionary();
        // complete() blocks until JDA has opened the DM channel, so this step waits on Discord
        // before any argument is examined.
        PrivateChannel pc = e.getAuthor().openPrivateChannel().complete();

		// If called without parameters, then list every command.
		if (args.length == 0) {


		    // The names are copied into a TreeSet so the list comes out in alphabetical order
		    // whatever order the command manager's map keeps them in.
		    StringBuilder out = new StringBuilder();

			// Sort the command names alphabetically
			SortedSet<String> keys = new TreeSet<>(SlaveBot.getCurrentBot().getCommandManager().getCommands().keySet());

            for (String key : keys) {
                Command c = SlaveBot.getCurrentBot().getCommandManager().getCommand(key);

                // Only list enabled, visible commands the member is allowed to use
                if (!g.isCommandDisabled(key) & c.showInfo() & c.permissionLevel() <= g.getPermissionLevel(e.getMember())) {

                    // If the text gets too long, the bot will send multiple messages
                    if (out.toString().length() > 1900) {
                        // The size check runs before each line is appended, so a message is
                        // flushed once it passes 1900 characters. If the builder already holds
                        // 1950 characters, that text is sent and the current command's line starts
                        // the next message. One flushed message can therefore run up to one line
                        // past 1900.
                        Result r = new Result(e.getBotname() + " - " + d.getValue("help_justforyou"), out.toString(), COLORS.GREEN);
                        pc.sendMessage(r.build()).queue();
                        out = new StringBuilder();
                    }

                    out.append("**").append(key).append("** - ").append(c.getInfo(g)).append("\n");
                }
            }
			// The count comes straight from the command manager, so it includes commands that the
			// filter above left out of the list.
			out.append("\n\n**").append(d.getValue("command_count")).append(":** ").append(SlaveBot.getCurrentBot().getCommandManager().getCommandCount()).append("\n");

            Result r = new Result(e.getBotname() + " - " + d.getValue("help_justforyou"), out.toString(), COLORS.GREEN);
			pc.sendMessage(r.build()).queue();
			// Returning a non-posting Result keeps the channel quiet, since the list was already
			// queued to the member's DMs.
			return (new Result(false));


		} else if (args.length == 1) {
			// The argument is passed to the command manager as given; a null means no command
			// matched and is reported in the channel.
			Command c = SlaveBot.getCurrentBot().getCommandManager().getCommand(args[0]);

			// If the command does not exist
			if (c == null) {
                return new Result(e.getBotname(), d.getValue("command_not_found"), COLORS.RED);
				
			// If the command is disabled
			} else if (g.isCommandDisabled(c.getName())){
                return new Result(g.error(), d.getValue("command_is_disabled"), COLORS.RED);

			} else {
                StringBuilder builder = new StringBuilder();

				// Shows the command's required level as the raw number returned by
				// permissionLevel, e.g. 3 for setlang.
				builder.append(d.getValue("help_s_info")).append(": ").append(c.getInfo(g)).append("\n");
				builder.append(d.getValue("help_s_level")).append(": ").append(c.permissionLevel()).append("\n");

				// If possible, add the according plugin
				if(c.masterPlugin != null) {
					builder.append(d.getValue("plugin")).append(": ").append(c.masterPlugin.getPluginInfo().getName()).append("\n");
				}


				// If there are aliases, add them.
				if (c.getAliases().length > 0) {
					// Aliases are joined with ", ", so {"lang"} shows as "lang" and two aliases as
					// "a, b".
					String al = String.join(", ", c.getAliases());
					builder.append(d.getValue("help_s_aliases")).append(": ").append(al.trim());
				}

                return new Result(e.getBotname() + " - " + d.getValue("help_s_about") + " " + c.getName(), builder.toString(), COLORS.GREEN);
			}
				

		}else if (args.length == 2){

			// The single & evaluates both checks, and only "as" followed by an integer enters this
			// branch. Any other pair of arguments falls to the non-posting Result, so nothing is
			// shown.
			if (args[0].equalsIgnoreCase("as") & NumberOperations.isInteger(args[1])){
				int level = Integer.parseInt(args[1]);
				
				// If the level that he wants to take a look at is higher than his level
				if (level > g.getPermissionLevel(e.getMember())) {
                    return new Result(g.error(), d.getValue("command_over_you"), COLORS.RED);
                }

                StringBuilder out = new StringBuilder();

                // Sort the command names alphabetically
                SortedSet<String> keys = new TreeSet<>(SlaveBot.getCurrentBot().getCommandManager().getCommands().keySet());

                for (String key : keys) {
                    Command c = SlaveBot.getCurrentBot().getCommandManager().getCommand(key);

                    // Only list enabled, visible commands usable at the given level
                    if (!g.isCommandDisabled(key) & c.showInfo() & c.permissionLevel() <= level) {

                        // If the text gets too long, the bot will send multiple messages
                        if (out.toString().length() > 1900) {
                            Result r = new Result(e.getBotname() + " - " + d.getValue("help_general") + " (" + d.getValue("as_level") + " " + level + ")", out.toString(), COLORS.GREEN);
                            pc.sendMessage(r.build()).queue();
                            out = new StringBuilder();
                        }

                        out.append("**").append(key).append("** - ").append(c.getInfo(g)).append("\n");
                    }
                }

                // Unlike the no-argument list, this one ends without a command-count line.
                Result r = new Result(e.getBotname() + " - " + d.getValue("help_general") + " (" + d.getValue("as_level") + " " + level + ")", out.toString(), COLORS.GREEN);
                pc.sendMessage(r.build()).queue();
                return (new Result(false));

			}else{return new Result(false);}
			
		}else{return (new Result(e.getBotname(), d.getValue("too_many_parameters"), COLORS.RED));}
	}



	@Override
	public String getHelp(String prefix, CustomGuild g) {
        // Describes only the bare form; the "as" and single-command forms are not mentioned.
        return (prefix + "help");
    }

	@Override
	public String getInfo(CustomGuild g) {
        return (g.getDictionary().getValue("help_info"));
    }

}
