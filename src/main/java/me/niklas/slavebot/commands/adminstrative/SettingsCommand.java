package me.niklas.slavebot.commands.adminstrative;

import me.niklas.slavebot.commands.Command;
import me.niklas.slavebot.commands.Result;
import me.niklas.slavebot.core.SlaveBot;
import me.niklas.slavebot.enums.SettingsValue;
import me.niklas.slavebot.events.CommandEvent;
import me.niklas.slavebot.guilds.CustomGuild;
import me.niklas.slavebot.guilds.Setting;
import me.niklas.slavebot.util.COLORS;
import me.niklas.utils.Dictionary;

public class SettingsCommand extends Command {

    public SettingsCommand() {
        super.setName("settings");
    }

    @Override
    public int permissionLevel() {
        return (3);
    }

	@Override
	public Result execute(CommandEvent e) {
        String[] args = e.getArgs();
        CustomGuild g = e.getGuild();
        Dictionary d = e.getDictionary();

		// If no parameters have been passed
		if (args.length == 0) {
            return new Result(e.getBotname(), d.getValue("usage") + " " + this.getHelp(g.getPrefix(), g), COLORS.RED);
						
		// Only 3 parameters are allowed
		}else if (args.length > 3){			
            return new Result(g.error(), d.getValue("too_many_parameters"), COLORS.RED);
								
		// If we have just "list"
		}else if (args[0].equalsIgnoreCase("list")){
            // list and default are matched before any argument-count check, so extra arguments
            // after them are ignored.
            return new Result(e.getBotname(), g.getSettingsManager().list(g.getDictionary()), COLORS.GREEN);
						
		// If we have just "default"
		}else if (args[0].equalsIgnoreCase("default")){
			// Resets every setting of this guild, then replies with the resulting list.
			g.getSettingsManager().applyAllDefaults();
            return new Result(e.getBotname(), g.getSettingsManager().list(g.getDictionary()), COLORS.GREEN);
						
		// If one parameter has not been given
		}else if (args.length < 2 && args[0].equalsIgnoreCase("get")){
            // Must come before the general get branch, which reads args[1].
            return new Result(g.error(), d.getValue("please_give_s_name"), COLORS.RED);

		// If we have just "get" + name
		}else if (args[0].equalsIgnoreCase("get")){
			Setting setting = g.getSettingsManager().getSetting(args[1]);
			
			// If the setting does not exist
			if (setting == null){
                return new Result(g.error(), d.getValue("unknown_s_name"), COLORS.RED);
				
			// If everything is fine
			}else{
                return new Result(e.getBotname(), d.getValue("enabled") + ": " + SlaveBot.replaceTrueFalse(setting.getValue() + ""), COLORS.GREEN);
			}


		}else if (args.length < 3){
            // Any verb other than get with fewer than three arguments ends here, including set
            // without on or off.
            return new Result(e.getBotname(), d.getValue("s_on_off_usage"), COLORS.RED);
						
		// If another on/off parameter has not been passed
		}else if (!(args[2].equalsIgnoreCase("on") | args[2].equalsIgnoreCase("off"))){
            // The on/off check runs before the verb is inspected, so an unknown verb with a valid
            // third argument falls through to the final usage reply.
            return new Result(e.getBotname(), d.getValue("s_on_off_usage"), COLORS.RED);
						
		// If we have "set" + name + on/off
		}else if (args[0].equalsIgnoreCase("set")){
			Setting setting = g.getSettingsManager().getSetting(args[1]);
			
			// If the setting does not exist
			if (setting == null){
                return new Result(g.error(), d.getValue("unknown_s_name"), COLORS.RED);
				
			// If everything is fine
			}else{
				// Exactly one of these applies, because the check above allowed only on or off, in
				// any case.
				if (args[2].equalsIgnoreCase("on")) 	{setting.setValue(SettingsValue.ON);}
				if (args[2].equalsIgnoreCase("off")) 	{setting.setValue(SettingsValue.OFF);}

                return new Result(e.getBotname(), d.getValue("enabled") + ": " + SlaveBot.replaceTrueFalse(setting.getValue() + ""), COLORS.GREEN);
			}
			
		}else{
            return new Result(e.getBotname(), d.getValue("usage") + " " + this.getHelp(g.getPrefix(), g), COLORS.RED);
		}
	}

	@Override
	public String getHelp(String prefix, CustomGuild g) {
		return (prefix + "settings <list|get|set|default>");
	}

	@Override
	public String getInfo(CustomGuild g) {
		return (g.getDictionary().getValue("settings_info"));
	}
}
