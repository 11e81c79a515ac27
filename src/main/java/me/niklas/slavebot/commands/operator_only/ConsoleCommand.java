package me.niklas.slavebot.commands.operator_only;

import me.niklas.slavebot.commands.Command;
import me.niklas.slavebot.commands.Result;
import me.niklas.slavebot.core.SlaveBot;
import me.niklas.slavebot.events.CommandEvent;
import me.niklas.slavebot.guilds.CustomGuild;
import me.niklas.slavebot.util.COLORS;
import me.niklas.utils.Dictionary;

public class ConsoleCommand extends Command {

    public ConsoleCommand() {
        super.setName("console");
    }

    @Override
    public boolean isUsableInPrivateChat() {
        return true;
    }

    @Override
    public int permissionLevel() {
        return 4;
    }

    @Override
    public Result execute(CommandEvent e) {
        String[] args = e.getArgs();
        Dictionary d = e.getDictionary();

        // This operator check comes before any argument handling and is in addition to
        // permissionLevel 4, so non-operators get no_permission even for a bare status query.
        if (!SlaveBot.getCurrentBot().isOperator(e.getAuthor().getId())) {
            return new Result(e.getBotname(), d.getValue("no_permission"), COLORS.RED);
        }
        // With no arguments only the current state of the console input thread is reported, and
        // nothing is changed.
        if (args.length == 0) {
            if (SlaveBot.getCurrentBot().getConsoleInputManager().isThreadActive()) {
                return new Result(e.getBotname(), d.getValue("console_thread_active"), COLORS.GREEN);
            } else {
                return new Result(e.getBotname(), d.getValue("console_thread_inactive"), COLORS.GREEN);
            }
        } else if (args.length > 1) {
            return new Result(e.getBotname(), d.getValue("too_many_parameters"), COLORS.RED);
        } else {
            // Exactly one argument is accepted, "activate" or "deactivate" in any case. Any other
            // word replies with the console_info text in red.
            if (args[0].equalsIgnoreCase("activate")) {
                SlaveBot.getCurrentBot().getConsoleInputManager().activateInput();
                return new Result(e.getBotname(), d.getValue("console_thread_active"), COLORS.GREEN);
            } else if (args[0].equalsIgnoreCase("deactivate")) {
                SlaveBot.getCurrentBot().getConsoleInputManager().deactivateInput();
                return new Result(e.getBotname(), d.getValue("console_thread_inactive"), COLORS.GREEN);
            } else {
                return new Result(e.getBotname(), d.getValue("console_info"), COLORS.RED);
            }
        }
    }

    @Override
    public String getHelp(String prefix, CustomGuild g) {
        return prefix + "console [activate|deactivate]";
    }

    @Override
    public String getInfo(final CustomGuild g) {
        return g.getDictionary().getValue("console_info");
    }
}
