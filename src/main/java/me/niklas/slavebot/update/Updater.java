package me.niklas.slavebot.update;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

import me.niklas.slavebot.core.SlaveBot;

import org.slf4j.Logger;

public class Updater {

    /**
     * Writes and runs a shell script which replaces a given file with another file given.
     *
     * @param originalFile - file that will be replaced by newFile.
     * @param newFile - file that will replace originalFile.
     * @param restart - should the script restart the newest version of the bot
     * @throws IOException - Any File IO errors.
     */
    public static void writeUpdateScript(File originalFile, File newFile, boolean restart) throws IOException {
        Logger logger = SlaveBot.getCurrentBot().getLogger("Updater");
        StringBuilder script = new StringBuilder();
        // The script sits beside originalFile and runs there, so the relative names below resolve
        // in that directory.
        File shellScript = new File(originalFile.getParent() + File.separator + "replacer.sh");

        script.append("#!/bin/bash").append(System.lineSeparator());
        script.append("sleep 1").append(System.lineSeparator());
        // $1 is newFile's name and $2 originalFile's, so newFile must sit in originalFile's
        // directory.
        script.append("mv \"$1\" \"$2\"").append(System.lineSeparator());
        // The script deletes itself by name once the move is done.
        script.append("rm ").append(shellScript.getName());
        if (restart) {
            script.append(System.lineSeparator()).append("java -jar \"$2\"");
        }
        logger.info("Script location: " + shellScript.getAbsolutePath());
        logger.info("Update script: " + script.toString());
        if (!shellScript.exists()) {
            shellScript.createNewFile();
        }
        Writer pw = new PrintWriter(shellScript);
        pw.write(script.toString());
        pw.close();

        ProcessBuilder builder = new ProcessBuilder("bash", shellScript.getPath(), newFile.getName(), originalFile.getName());
        builder.directory(shellScript.getParentFile());
        // The process is not waited on; this returns as soon as bash starts.
        builder.start();
    }
}
