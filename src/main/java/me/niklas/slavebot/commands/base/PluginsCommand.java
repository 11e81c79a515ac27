/*
 * Shows which plugins the bot has loaded and lets guild members at level 4 update them. With no
 * arguments it builds one text of every plugin's name, version, author, description and its counts
 * of languages, translations and commands. One argument picks a plugin by shortened name and
 * returns a stats summary from PluginStatsBuilder. More arguments run subcommands, which need a
 * guild channel and level 4. The only subcommand is "update": it compares the plugin's version
 * file with its declared version and can trigger the plugin manager's update. Long lists are
 * partly sent to the text channel before the final Result is returned.
 */
package me.niklas.slavebot.commands.base;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import me.niklas.slavebot.commands.Command;
import me.niklas.slavebot.commands.Result;
import me.niklas.slavebot.core.SlaveBot;
import me.niklas.slavebot.events.CommandEvent;
import me.niklas.slavebot.guilds.CustomGuild;
import me.niklas.slavebot.plugins.PluginInfo;
import me.niklas.slavebot.plugins.PluginStatsBuilder;
import me.niklas.slavebot.plugins.SlaveBotPlugin;
import me.niklas.slavebot.util.COLORS;
import me.niklas.utils.Dictionary;

public class PluginsCommand extends Command {

    public PluginsCommand() {
        super.setName("plugins");
    }

    @Override
    public String[] getAliases() {
        return new String[]{"pl"};
    }

	@Override
	public Result execute(CommandEvent e) {
        String[] args = e.getArgs();
		Dictionary d = e.getDictionary();

		// Case 1: Just show the list of plugins
		if(args.length == 0){
			// The leading newline only separates the first plugin from the embed header; trim() at
			// the end removes it.
			StringBuilder builder = new StringBuilder("\n");

			// Every plugin should be printed
			for(SlaveBotPlugin slaveBotPlugin: SlaveBot.getCurrentBot().getPluginManager().getAllPlugins()){
				PluginInfo info = slaveBotPlugin.getPluginInfo();
				builder.append("**").append(info.getName()).append("** v. ").append(info.getVersion()).append(" by ")
						.append(info.getAuthor()).append("\n");
				builder.append(info.getDescription()).append("\n");

				// Gather the translations
				ArrayList<Locale> locales = new ArrayList<>();
				// The lambda below can't reassign a local int, so the running total is kept in an
				// AtomicInteger it can mutate.
				AtomicInteger translations = new AtomicInteger();

				// Each dictionary's translation count is added to the total, while locales are
				// counted only once. Two dictionaries for the same locale holding 40 and 10
				// entries give 1 language and 50 translations.
				slaveBotPlugin.getTranslations().forEach((dictionary, locale) -> {
					if(!locales.contains(locale)){
						locales.add(locale);
					}
					translations.set(translations.get() + dictionary.getTranslationCount());
				});

				// The flush comes after a plugin's name and description but before its counts.
				// When the text passes 1800 characters, those counts open the next message instead
				// of staying with their plugin.
				if(builder.toString().length() > 1800){
					Result r = new Result(e.getBotname(), builder.toString(), COLORS.GREEN);
					e.getTextChannel().sendMessage(r.build()).queue();
					builder = new StringBuilder();
				}

				builder.append(d.getValue("number_of_languages")).append(": ").append(locales.size()).append("\n");
				builder.append(d.getValue("number_of_translations")).append(": ").append(translations.get()).append("\n");
				builder.append(d.getValue("number_of_commands")).append(": ").append(slaveBotPlugin.getAssociatedCommands().size()).append("\n\n");

			}

            return new Result(e.getBotname(), builder.toString().trim(), COLORS.GREEN);
		}

		// Case 2: Get information about one plugin
		SlaveBotPlugin plugin = SlaveBot.getCurrentBot().getPluginManager().getPluginByShortenedName(args[0]);
		// Looked up by args[0] before the argument count is checked, so an unknown name is
		// reported even when subcommands follow.
		if(plugin == null){
            return new Result(e.getBotname(), d.getValue("no_plugin_found"), COLORS.RED);
		}

        if(args.length == 1){
            PluginStatsBuilder psb = new PluginStatsBuilder();
            // Private chat has no guild prefix, so "-" is shown in the stats text there.
            String prefix = e.isPublicChannel() ? e.getGuild().getPrefix() : "-";
            return (new Result(e.getBotname(), psb.buildPluginStats(plugin, d, prefix), COLORS.GREEN));

        }

        // Subcommands depend on the guild's permission levels, so they are refused outside a guild
        // text channel.
        if(!e.isPublicChannel()){
            return (new Result(e.getBotname(), d.getValue("parameters_just_in_guild"), COLORS.RED));
        }

        // Subcommands need permission level 4
        CustomGuild guild = e.getGuild();
        // Levels run 0 to 4, so only members at the top level get past this check.
        if(guild.getPermissionLevel(e.getMember()) < 4){
            return (new Result(e.getBotname(), d.getValue("no_permission"), COLORS.RED));
        }

        // Subcommands
        switch (args[1].toLowerCase()){
            // Update command
            case "update":
                // Without a successfully loaded version file there is nothing to compare, so every
                // update request ends here.
                if(plugin.getVersionFile().isSuccess()) {
                    // Just check for updates
                    if(args.length == 2){
                        // "update" alone only reports the state: equal version strings mean
                        // nothing newer is available.
                        if(plugin.getVersionFile().getVersion().equals(plugin.getPluginInfo().getVersion())){
                            return (new Result(e.getBotname(), d.getValue("no_plugin_update_available"), COLORS.GREEN));

                        } else {
                            // The remote version is registered under "version" on the dictionary's
                            // string replacer before plugin_update_available is read.
                            d.getStringReplacer().addReplacement("version", plugin.getVersionFile().getVersion());
                            return (new Result(e.getBotname(), d.getValue("plugin_update_available"), COLORS.GREEN));
                        }

                    } else {
                        // Update now!
                        switch (args[2].toLowerCase()){
                            // An update is skipped only when the remote version equals the local
                            // one and is non-empty, unless "force" follows. Local 1.2 with remote
                            // 1.2 stops here for "update now", but "update now force" goes on. An
                            // empty remote version always proceeds.
                            case "now":
                                // Compare versions
                                if (plugin.getVersionFile().getVersion().equals(plugin.getPluginInfo().getVersion()) && plugin.getVersionFile().getVersion().length() > 0) {

                                    // If there is nothing to update, only continue when forced
                                    if(args.length == 3){
                                        return (new Result(e.getBotname(), d.getValue("no_plugin_update_available"), COLORS.GREEN));

                                    }else if(!args[3].equalsIgnoreCase("force")){
                                        return (new Result(e.getBotname(), d.getValue("no_plugin_update_available"), COLORS.GREEN));
                                    }
                                }

                                // Now update it
                                e.getTextChannel().sendMessage(new Result(e.getBotname(), d.getValue("updating"), COLORS.GREEN).build()).queue();
                                // The "updating" notice is only queued before this call, and the
                                // Result below reports whether the plugin manager's update
                                // returned true.
                                boolean success = SlaveBot.getCurrentBot().getPluginManager().updatePlugin(plugin);

                                // If an error happened
                                if(!success){
                                    return (new Result(e.getBotname(), d.getValue("plugin_update_error"), COLORS.RED));

                                    // Successful!
                                }else {
                                    return (new Result(e.getBotname(), d.getValue("plugin_updated"), COLORS.GREEN));
                                }
                        }
                    }

                } else {
                    return (new Result(e.getBotname(), d.getValue("no_versionfile_found"), COLORS.RED));
                }

            // If the subcommand is unknown
            default: return (new Result(e.getBotname(), d.getValue("plugins_invalid_parameter"), COLORS.RED));
        }
	}


    @Override
    public boolean isUsableInPrivateChat() {
        // Listing and stats also work in DMs, and the subcommand path guards itself with the
        // public-channel check above.
        return true;
    }

    @Override
	public String getHelp(String prefix, CustomGuild g) {
		return (prefix + "plugins");
	}

	@Override
	public String getInfo(CustomGuild g) {
		return (g.getDictionary().getValue("plugins_info"));
	}
}
