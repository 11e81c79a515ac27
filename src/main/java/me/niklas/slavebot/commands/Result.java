/*
 * Builds the embed that every command returns, on top of JDA's EmbedBuilder, along with a flag the
 * caller reads through useResult to decide whether to post it at all. Every constructor puts the
 * bot version from the running SlaveBot into the footer. The two titled constructors put the title
 * in the author line, linked to a URL and shown with the bot's avatar. The boolean-only
 * constructor yields a red "Nothing returned" placeholder.
 */
package me.niklas.slavebot.commands;

import java.awt.Color;

import me.niklas.slavebot.core.SlaveBot;
import me.niklas.slavebot.util.COLORS;

import net.dv8tion.jda.core.EmbedBuilder;

public class Result extends EmbedBuilder {

    // if use is false, the command will not post anything
    private boolean use = true;

    private String description;

    /**
     * With false, this is how a command says it has already replied itself; HelpCommand returns
     * new Result(false) after sending its list privately.
     */
    public Result(boolean use) {
        this.use = use;
        super.setColor(COLORS.RED);
        super.setTitle("Nothing returned");
        super.setDescription("Nothing returned");
        super.setFooter("v." + SlaveBot.getCurrentBot().getVersion(), null);
    }

    public Result(String title, String text, Color color) {
        // The author link is the bot invite link by default and is replaced by the user
        // repository's standard URL whenever that repository reports itself usable.
        String link = SlaveBot.getCurrentBot().bakeInviteLink();
        if (SlaveBot.getCurrentBot().getUserRepo().isUsable()) {
            link = SlaveBot.getCurrentBot().getUserRepo().getStandardURL();
        }
        super.setColor(color);
        super.setAuthor(title, link, SlaveBot.getCurrentBot().getBotUser().getAvatarUrl());
        super.setDescription(text);
        super.setFooter("v." + SlaveBot.getCurrentBot().getVersion(), null);
    }

    public Result(String title, String text, Color color, boolean use) {
        String link = SlaveBot.getCurrentBot().bakeInviteLink();
        if (SlaveBot.getCurrentBot().getUserRepo().isUsable()) {
            link = SlaveBot.getCurrentBot().getUserRepo().getStandardURL();
        }
        super.setColor(color);
        super.setAuthor(title, link, SlaveBot.getCurrentBot().getBotUser().getAvatarUrl());
        super.setDescription(text);
        super.setFooter("v." + SlaveBot.getCurrentBot().getVersion(), null);
        this.use = use;
    }

    public boolean useResult() {
        return use;
    }
}
