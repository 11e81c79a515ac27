package me.niklas.slavebot.commands.operator_only;

import bsh.EvalError;
import bsh.Interpreter;

import me.niklas.slavebot.commands.Command;
import me.niklas.slavebot.commands.Result;
import me.niklas.slavebot.core.SlaveBot;
import me.niklas.slavebot.events.CommandEvent;
import me.niklas.slavebot.guilds.CustomGuild;
import me.niklas.slavebot.util.COLORS;
import me.niklas.utils.Dictionary;

public class ExecuteCommand extends Command {

    public ExecuteCommand() {
        super.setName("execute");
    }

    @Override
    public String[] getAliases() {
        return new String[] { "eval" };
    }
    
    @Override
    public int permissionLevel() {
        return 4;
    }

    @Override
    public Result execute(CommandEvent e) {
        // In a guild channel the member's guild permission level must be at least 4. In private
        // chat only bot operators may run it.
        if (e.isPublicChannel()) {
            if (e.getGuild().getPermissionLevel(e.getMember()) < 4) {
                return new Result("ERROR", "🛡️ ACCESS DENIED", COLORS.RED);
            }
        } else {
            if (!SlaveBot.getCurrentBot().isOperator(e.getAuthor().getId())) {
                return new Result("ERROR", "🛡️ ACCESS DENIED", COLORS.RED);
            }
        }

        // The reply title is the guild name in a channel and the dictionary's botname in private
        // chat.
        Dictionary d = e.getDictionary();
        String name;
        if (e.isPublicChannel()) {
            name = e.getGuild().name();
        } else {
            name = d.getValue("botname");
        }

        // A new interpreter is made for each call, so variables from one evaluation do not carry
        // over to the next.
        Interpreter interpreter = new Interpreter();
        // All arguments are joined with single spaces into one script.
        String toExe = String.join(" ", e.getArgs()).trim();
        String output;

        try {
            // The script can refer to e, SlaveBot and jda under exactly these names.
            interpreter.set("e", e);
            interpreter.set("SlaveBot", SlaveBot.getCurrentBot());
            interpreter.set("jda", SlaveBot.getCurrentBot().getJDA());
            Object returner = interpreter.eval(toExe);

            if (returner != null) {
                output = returner.toString();
            } else {
                output = "";
            }
        } catch (EvalError evalError) {
            // Evaluation errors become the reply text instead of propagating.
            output = d.getValue("error_execute") + ": " + evalError.getMessage();
        }

        // A null result and a whitespace-only result both get the returned_nothing reply.
        if (output.trim().length() < 1) {
            return new Result(name, d.getValue("returned_nothing"), COLORS.GREEN);
        }

        return new Result(name, output, COLORS.GREEN);
    }

    @Override
    public boolean isUsableInPrivateChat() {
        return true;
    }

    @Override
    public String getHelp(String prefix, CustomGuild g) {
        return prefix + "execute";
    }

    @Override
    public boolean showInfo() {
        return false;
    }

    @Override
    public String getInfo(final CustomGuild g) {
        return "DEV ONLY.";
    }
}
