package me.niklas.slavebot.commands.adminstrative;

import me.niklas.slavebot.commands.Command;
import me.niklas.slavebot.commands.Result;
import me.niklas.slavebot.core.SlaveBot;
import me.niklas.slavebot.events.CommandEvent;
import me.niklas.slavebot.guilds.CustomGuild;
import me.niklas.slavebot.util.COLORS;
import me.niklas.utils.Dictionary;
import me.niklas.utils.NumberOperations;

import net.dv8tion.jda.core.entities.Member;

public class SetlevelCommand extends Command {

    public SetlevelCommand() {
        super.setName("setlevel");
    }

    @Override
    public Result execute(CommandEvent e) {
        String[] args = e.getArgs();
        CustomGuild g = e.getGuild();
        Dictionary d = e.getDictionary();

        // If the user or the level is missing
        if (args.length < 2) {
            return new Result(g.error(), d.getValue("please_give_user_and_level"), COLORS.RED);

            // If there are more than two arguments
        } else if (args.length > 2) {
            return new Result(g.error(), d.getValue("too_many_parameters"), COLORS.RED);

            // If the level text is too long
        } else if (args[1].length() > 2) {
            // Checked before parsing, so parseInt never sees more than two characters and cannot
            // overflow. "-1" still passes here and is rejected by the range check.
            return new Result(g.error(), d.getValue("string_too_long"), COLORS.RED);

            // If the level is not a number
        } else if (!NumberOperations.isInteger(args[1])) {
            return new Result(g.error(), d.getValue("please_give_int"), COLORS.RED);

            // If the first argument is a user mention
        } else if (args[0].startsWith("<@") && args[0].endsWith(">")) {
            // Only the <@...> mention form reaches this lookup; plain names or IDs get the
            // please_give_user reply.
            Member target = e.getGuild().getRawGuild().getMemberById(SlaveBot.formatToId(args[0]));

            // If the user does not exist
            if (target == null) {
                return new Result(g.error(), ":warning: " + d.getValue("please_give_user") + "!", COLORS.RED);

                // If the user is a bot
            } else if (target.getUser().isBot()) {
                return new Result(g.error(), d.getValue("bots_not_supported"), COLORS.RED);

                // Continue as normal
            } else {
                Member user = e.getMember();
                int userlevel = g.getPermissionLevel(user);
                int targetlevel = g.getPermissionLevel(target);
                int destination = Integer.parseInt(args[1]);

                // If the level lies in a non-existent range
                if (destination < 0 | destination > 4) {
                    // Valid levels are 0 to 4, matching the range of permissionLevel.
                    return new Result(g.error(), ":warning: " + d.getValue("setlevel_numbers") + "!", COLORS.RED);

                    // If the requesting user is out of rank
                } else if (userlevel < targetlevel) {
                    // Equal levels pass, so members can change the level of peers at their own
                    // level, including lowering it.
                    return new Result(g.error(), ":warning: " + d.getValue("level_too_low") + "!", COLORS.RED);

                    // If the wanted level is higher than his level
                } else if (destination > userlevel) {
                    // Caps promotion at the caller's own level: a level-3 caller can set 0 to 3
                    // but not 4.
                    return new Result(g.error(), ":warning: " + d.getValue("level_too_high") + "!", COLORS.RED);

                    // Now we can finally grant the rank
                } else {
                    // Reached only after the range, rank and cap checks have all passed.
                    g.setPermissionLevel(target, destination);
                    return new Result(e.getBotname(), d.getValue("user_promoted") + ": " + target.getAsMention() + " (" + d.getValue("level") + " " + destination + ")", COLORS.GREEN);
                }

            }

            // If the first argument is not a user mention
        } else {
            return new Result(g.error(), ":warning: " + d.getValue("please_give_user") + "!", COLORS.RED);
        }
    }

    @Override
    public String getHelp(String prefix, CustomGuild g) {
        return (prefix + "setlevel " + g.getDictionary().getValue("setlevel_help"));
    }

    @Override
    public String getInfo(CustomGuild g) {
        return (g.getDictionary().getValue("setlevel_info"));
    }
}
