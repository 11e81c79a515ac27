package me.niklas.slavebot.commands.operator_only;

import me.niklas.slavebot.commands.Command;
import me.niklas.slavebot.commands.Result;
import me.niklas.slavebot.core.SlaveBot;
import me.niklas.slavebot.events.CommandEvent;
import me.niklas.slavebot.guilds.CustomGuild;
import me.niklas.slavebot.util.COLORS;

public class ExitCommand extends Command {

    public ExitCommand() {
        super.setName("exit");
    }

    @Override
    public boolean canBeDisabled() {
        return false;
    }

    @Override
    public int permissionLevel() {
        return 4;
    }

    @Override
    public Result execute(CommandEvent e) {
        // Non-operators get Result(false) and no private message.
        if (!SlaveBot.getCurrentBot().isOperator(e.getAuthor().getId())) {
            return new Result(false);
        }

        if (e.isPublicChannel()) {
            e.getMessage().delete().queue();
        }

        e.getAuthor().openPrivateChannel().queue(pc -> pc.sendMessage(new Result("Slave",
                "The bot is now offline.", COLORS.RED).build()).queue());

        // Shutdown runs on its own thread after 750 ms, so execute returns first and the queued
        // delete and goodbye message have time to go out.
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(750);
            } catch (InterruptedException e1) {
                getLogger().info("Error at exit.execute() while sleeping.");
            }
            // JDA is shut down before System.exit(0). An interrupted sleep is only logged, and
            // shutdown still goes ahead.
            SlaveBot.getCurrentBot().getJDA().shutdown();

            System.exit(0);
        });
        t.start();

        return new Result(false);
    }

    @Override
    public String getHelp(String prefix, CustomGuild g) {
        return prefix + "exit";
    }

    @Override
    public boolean isUsableInPrivateChat() {
        return true;
    }

    @Override
    public boolean showInfo() {
        return false;
    }

    @Override
    public String getInfo(CustomGuild g) {
        return g.getDictionary().getValue("exit_info");
    }
}
