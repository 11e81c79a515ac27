package me.niklas.slavebot.commands.adminstrative;

import java.util.Locale;

import me.niklas.slavebot.commands.Command;
import me.niklas.slavebot.commands.Result;
import me.niklas.slavebot.core.SlaveBot;
import me.niklas.slavebot.events.CommandEvent;
import me.niklas.slavebot.guilds.CustomGuild;
import me.niklas.slavebot.util.COLORS;
import me.niklas.utils.Dictionary;

public class SetlangCommand extends Command {

    public SetlangCommand() {
        super.setName("setlang");
    }

    /**
     * Returns the permission level that is needed to use this command
     *
     * @return integer (0-4)
     */
    @Override
    public int permissionLevel() {
        return 3;
    }


    @Override
    public String[] getAliases() {
        return new String[]{"lang"};
    }


    @Override
    public Result execute(CommandEvent e) {
        String[] args = e.getArgs();
        CustomGuild g = e.getGuild();
        Dictionary d = e.getDictionary();

        // If there is, for whatever reason, not even one argument
        if (args.length == 0) {
            return new Result(g.error(), d.getValue("please_give_lang"), COLORS.RED);

            // If there are too many arguments
        } else if (args.length > 1) {
            return new Result(g.error(), d.getValue("too_many_parameters"), COLORS.RED);

            // If the locale is in an unknown format
        } else if (args[0].split("-").length != 2) {
            return new Result(g.error(), d.getValue("setlang_usage"), COLORS.RED);

            // If the locale is not stored in the locale-manager
        } else {
            Locale l = Locale.forLanguageTag(args[0]);
            if (SlaveBot.getCurrentBot().getDictionaryStorage().getLocaleAsDictionary(l, true) == null) {
                return new Result(g.error(), d.getValue("locale_not_stored"), COLORS.RED);
            }

            // Set only after the dictionary lookup succeeded, so an unknown locale never reaches
            // the guild.
            e.getGuild().setLocale(l);
            // g.getDictionary() is read after setLocale, while the error replies above use d.
            // getDisplayLanguage names the language in the JVM default locale.
            return new Result(e.getBotname(), g.getDictionary().getValue("selected_lang") + ": " + l.getDisplayLanguage(), COLORS.GREEN);
        }
    }


    @Override
    public String getHelp(String prefix, CustomGuild g) {
        return (prefix + "setlang " + g.getDictionary().getValue("setlang_help"));
    }

    @Override
    public String getInfo(CustomGuild g) {
        return (g.getDictionary().getValue("setlang_info"));
    }
}
