/*
 * Handles the reload command: it reloads the bot's default translations and plugins, runs setup
 * again on the guild the command came from, and replies with a green message from the dictionary.
 */
package me.niklas.slavebot.commands.adminstrative;

import me.niklas.slavebot.commands.Command;
import me.niklas.slavebot.commands.Result;
import me.niklas.slavebot.core.SlaveBot;
import me.niklas.slavebot.events.CommandEvent;
import me.niklas.slavebot.guilds.CustomGuild;
import me.niklas.slavebot.util.COLORS;

public class ReloadCommand extends Command{

	public ReloadCommand() {
		super.setName("reload");
	}
	
	/*
	 * (non-Javadoc)
	 * @see me.niklas.SlaveBot.commands.Command
	 */
	@Override
	public int permissionLevel() {
		return 2;
	}

	
	/*
	 * (non-Javadoc)
	 * @see me.niklas.SlaveBot.commands.Command
	 */
	@Override
	public Result execute(CommandEvent e) {
		// Both reloads go through the single current bot instance, not through the calling guild.
		SlaveBot.getCurrentBot().loadDefaultTranslations();
		SlaveBot.getCurrentBot().getPluginManager().reload();
		
		CustomGuild g = e.getGuild();
		g.setup();
		
		// The reply text is looked up under the key "bot_reloaded" only after setup has run.
		return new Result(g.name(), e.getDictionary().getValue("bot_reloaded"), COLORS.GREEN);
	}

	
	/*
	 * (non-Javadoc)
	 * @see me.niklas.SlaveBot.commands.Command
	 */
	@Override
	public String getHelp(String prefix, CustomGuild g) {
		// The usage line is just the prefix plus the name, so a prefix of "!" gives "!reload".
		return prefix + "reload";
	}

	
	/*
	 * (non-Javadoc)
	 * @see me.niklas.SlaveBot.commands.Command
	 */
	@Override
	public String getInfo(CustomGuild g) {
		return g.getDictionary().getValue("reload_info");
	}

}
