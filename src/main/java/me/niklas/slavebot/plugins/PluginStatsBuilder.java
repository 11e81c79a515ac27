/*
 * Builds a multi-line, Markdown-style text summary of one plugin. It shows name, version, author
 * and description, then counts of distinct locales, translations and commands, each command name
 * with the given prefix, and whether its version file reports success. Labels are looked up in
 * dictionary d.
 */
package me.niklas.slavebot.plugins;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import me.niklas.slavebot.commands.Command;
import me.niklas.slavebot.core.SlaveBot;
import me.niklas.utils.Dictionary;

public class PluginStatsBuilder {

    public String buildPluginStats(SlaveBotPlugin plugin, Dictionary d, String prefix){
        StringBuilder builder = new StringBuilder("\n");
        PluginInfo info = plugin.getPluginInfo();
        builder.append("**").append(info.getName()).append("** v. ").append(info.getVersion()).append(" by ").append(info.getAuthor()).append("\n");
        builder.append(info.getDescription()).append("\n");
        ArrayList<Locale> locales = new ArrayList<>();
        // AtomicInteger lets the lambda update a counter, since it cannot reassign a local
        // variable; forEach runs on this thread.
        AtomicInteger translations = new AtomicInteger();
        plugin.getTranslations().forEach((dictionary, locale) -> {
            // Locales are counted once each, while translations are summed. For example, two en-US
            // dictionaries with 10 and 5 entries give 1 language and 15 translations.
            if(!locales.contains(locale)){
                locales.add(locale);
            }
            translations.set(translations.get() + dictionary.getTranslationCount());
        });
        builder.append(d.getValue("number_of_languages")).append(": ").append(locales.size()).append("\n");
        builder.append(d.getValue("number_of_translations")).append(": ").append(translations.get()).append("\n");
        builder.append(d.getValue("number_of_commands")).append(": ").append(plugin.getAssociatedCommands().size()).append("\n");
        for(Command command : plugin.getAssociatedCommands()){
            builder.append(prefix).append(command.getName()).append("\n");
        }
        builder.append("\n");
        // The boolean is turned into "true" or "false" before being passed to replaceTrueFalse.
        builder.append(d.getValue("uses_update_feature")).append(": ").append(SlaveBot.replaceTrueFalse(plugin.getVersionFile().isSuccess() + "")).append("\n");
        return builder.toString();
    }

}
