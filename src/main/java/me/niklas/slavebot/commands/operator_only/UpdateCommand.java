package me.niklas.slavebot.commands.operator_only;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import me.niklas.slavebot.commands.Command;
import me.niklas.slavebot.commands.Result;
import me.niklas.slavebot.core.SlaveBot;
import me.niklas.slavebot.events.CommandEvent;
import me.niklas.slavebot.github.GithubUtils;
import me.niklas.slavebot.guilds.CustomGuild;
import me.niklas.slavebot.update.Updater;
import me.niklas.slavebot.update.VersionFile;
import me.niklas.slavebot.util.COLORS;
import me.niklas.utils.Dictionary;

import org.slf4j.Logger;

public class UpdateCommand extends Command {

    public UpdateCommand() {
        super.setName("update");
    }

    @Override
    public int permissionLevel() {
        return 4;
    }

    @Override
    public Result execute(CommandEvent e) {
        String args[] = e.getArgs();
        CustomGuild g = e.getGuild();
        Dictionary d = e.getDictionary();
        Logger logger = getLogger();

        // No arguments, or any first argument other than "now", only reports whether a newer
        // version exists.
        if (args.length == 0) {
            return getVersionResult(g);
        } else {
            if (args[0].equalsIgnoreCase("now")) {
                VersionFile version = GithubUtils.getBotVersionFile();

                if (!version.isSuccess()) {
                    return new Result(g.error(), d.getValue("update_invalid_format"), COLORS.RED);
                }

                // When the version is the same, this stops unless the second argument is "force"
                // in any case. A differing version proceeds no matter what follows "now".
                if (version.getVersion().equals(SlaveBot.getCurrentBot().getVersion())) {
                    if (args.length < 2) {
                        return new Result(e.getBotname(), d.getValue("update_not_available"), COLORS.GREEN);
                    } else {
                        if (args[1].equalsIgnoreCase("force")) {
                            e.getTextChannel().sendMessage(new Result(e.getBotname(), d.getValue("forcing_update"), COLORS.GREEN).build()).queue();
                        } else {
                            return new Result(e.getBotname(), d.getValue("update_not_available"), COLORS.GREEN);
                        }
                    }
                }

                // This runs after the forcing notice may already have been sent.
                if (System.getProperty("os.name").toUpperCase().startsWith("WIN")) {
                    return new Result(g.name(), d.getValue("windows_not_supported"), COLORS.RED);
                }

                // The code source location is the running jar. A classes directory or a non-.jar
                // file leaves nothing to replace.
                File jarFile = new File(getClass().getProtectionDomain().getCodeSource().getLocation().getPath());
                if (jarFile.isDirectory() | !jarFile.getName().endsWith(".jar")) {
                    return new Result(g.error(), d.getValue("not_jar_based"), COLORS.RED);
                }

                if (version.getDownloadLink().length() < 1) {
                    return new Result(e.getBotname(), d.getValue("no_repo_stored"), COLORS.RED);
                }

                // The download goes next to the running jar as new_version.jar, replacing any
                // earlier file of that name.
                File newVersionFile = new File(jarFile.getParent() + File.separator + "new_version.jar");

                e.getTextChannel().sendMessage(new Result(e.getBotname(),
                        d.getValue("downloading"), COLORS.GREEN).build()).queue();

                getLogger().info("Downloading new version...");

                // Download the new version
                try (BufferedInputStream inputStream = new BufferedInputStream(new URL(version.getDownloadLink()).openStream());
                     FileOutputStream outputStream = new FileOutputStream(newVersionFile)) {
                    // This copies in 1024-byte chunks. read returns -1 at end of stream, and only
                    // the buff bytes actually read are written.
                    byte data[] = new byte[1024];
                    int buff;
                    while ((buff = inputStream.read(data, 0, 1024)) != -1) {
                        outputStream.write(data, 0, buff);
                    }
                } catch (Exception ex) {
                    // On a failed download the bot version and the dictionary replacements stay
                    // unchanged.
                    logger.error("JAR download error: ", ex);
                    return new Result(g.error(), d.getValue("jar_download_error") + ": " + ex.getMessage(), COLORS.RED);
                }

                // The new version is recorded before the restart, so the update_complete text can
                // show it through the "version" replacement.
                SlaveBot.getCurrentBot().setVersion(version.getVersion());

                d.getStringReplacer().addReplacement("version", version.getVersion());
                d.getStringReplacer().addReplacements(
                        SlaveBot.getCurrentBot().getDictionaryStorage().getStringReplacer().getAllReplacements());

                e.getTextChannel().sendMessage(new Result(e.getBotname(),
                        d.getValue("update_complete") + "\n "
                                + d.getValue("update_restart"), COLORS.GREEN).build()).queue();

                // Create the Updater Thread
                Thread t = new Thread(() -> {
                    // Write the updater script and shut down the JVM
                    try {
                        // The 3-second wait lets the queued completion message be sent before JDA
                        // shuts down.
                        logger.info("Waiting 3 seconds...");
                        Thread.sleep(3000);

                        logger.info("Starting shell script...");
                        // The last argument is true when the user repo has no auto-restart script.
                        Updater.writeUpdateScript(jarFile, newVersionFile, !SlaveBot.getCurrentBot().getUserRepo().hasAutoRestartScript());

                        logger.info("Shutting down JDA...");
                        SlaveBot.getCurrentBot().getBotUser().getJDA().shutdown();

                        logger.info("Shutting down .jar...");
                        System.exit(0);
                    } catch (Exception e1) {
                        // A failure here is only printed, and the process keeps running on the
                        // current jar.
                        e1.printStackTrace();
                    }
                });
                t.start();

                // Replies were already sent to the channel directly.
                return new Result(false);
            } else {
                return getVersionResult(g);
            }
        }
    }


    /**
     * Used by both the no-argument and the unknown-argument paths. It fetches the version file
     * again on each call.
     */
    private Result getVersionResult(CustomGuild g) {
        Dictionary d = g.getDictionary();
        VersionFile version = GithubUtils.getBotVersionFile();
        if (!version.isSuccess()) {
            return new Result(g.error(), d.getValue("update_no_response"), COLORS.RED);
        } else {
            if (version.getVersion().equals(SlaveBot.getCurrentBot().getVersion())) {
                return new Result(g.name(), d.getValue("update_not_available"), COLORS.GREEN);
            } else {
                return new Result(g.name(), d.getValue("update_available") + ": " + version.getVersion()
                        + " . " + d.getValue("update_now"), COLORS.GREEN);
            }
        }
    }

    @Override
    public String getHelp(String prefix, CustomGuild g) {
        return prefix + "update";
    }

    @Override
    public String getInfo(final CustomGuild g) {
        return g.getDictionary().getValue("update_info");
    }
}
