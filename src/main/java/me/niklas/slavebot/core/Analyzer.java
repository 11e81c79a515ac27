package me.niklas.slavebot.core;

import me.niklas.slavebot.commands.Command;
import me.niklas.slavebot.commands.Result;
import me.niklas.slavebot.events.CommandEvent;
import me.niklas.slavebot.events.CommandEventBuilder;
import me.niklas.slavebot.guilds.CustomGuild;
import me.niklas.slavebot.util.COLORS;
import me.niklas.utils.Dictionary;

import net.dv8tion.jda.core.events.message.guild.GuildMessageReceivedEvent;
import net.dv8tion.jda.core.events.message.priv.PrivateMessageReceivedEvent;

/**
 * Finds the command of a message and runs it, if the sender may use it.
 */
public class Analyzer {

    /**
     * @param e A message in a guild
     * @return The answer, or a Result that is not used when the message is no command
     */
    public static Result analyze(GuildMessageReceivedEvent e) {
        CommandEvent event = CommandEventBuilder.build(e);
        if (event == null) {
            return new Result(false);
        }
        CustomGuild g = event.getGuild();
        Dictionary d = event.getDictionary();
        Command command = SlaveBot.getCurrentBot().getCommandManager().getCommand(event.getCommand());

        if (command == null) {
            return new Result(g.error(), d.getValue("command_not_found"), COLORS.RED);
        } else if (command.canBeDisabled() && g.isCommandDisabled(command.getName())) {
            return new Result(g.error(), d.getValue("command_is_disabled"), COLORS.RED);
        } else if (command.permissionLevel() > g.getPermissionLevel(event.getMember())) {
            return new Result(g.error(), d.getValue("no_permission"), COLORS.RED);
        }
        return command.execute(event);
    }

    /**
     * @param e A private message
     * @return The answer, or a Result that is not used when the message is no command
     */
    public static Result analyze(PrivateMessageReceivedEvent e) {
        CommandEvent event = CommandEventBuilder.build(e);
        if (event == null) {
            return new Result(false);
        }
        Dictionary d = event.getDictionary();
        Command command = SlaveBot.getCurrentBot().getCommandManager().getCommand(event.getCommand());

        if (command == null) {
            return new Result(event.getBotname(), d.getValue("command_not_found"), COLORS.RED);
        } else if (!command.isUsableInPrivateChat()) {
            return new Result(event.getBotname(), d.getValue("command_not_for_private"), COLORS.RED);
        }
        return command.execute(event);
    }
}
