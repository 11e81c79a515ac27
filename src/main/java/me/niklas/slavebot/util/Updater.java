package me.niklas.slavebot.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;

public class Updater {

    /**
     * Writes an update script to file and starts it. The script waits two seconds
     * and then replaces the original file with the downloaded one.
     * @param originalFile the file to replace
     * @param downloaded the downloaded file that replaces the original one
     * @param start whether the script starts the bot again afterwards
     * @throws FileNotFoundException if the script file cannot be written
     */
    public static void writeUpdateScript(File originalFile, File downloaded, boolean start) throws FileNotFoundException {
        File fl = new File(originalFile.getAbsoluteFile().getParentFile(), "replacer.sh"); //replacer.sh is placed in the directory of the original file

        StringBuilder bash = new StringBuilder();
        bash.append("#!/bin/bash\n\n");
        bash.append("sleep 2\n");
        bash.append("mv \"$1\" \"$2\"\n");
        bash.append("rm replacer.sh");
        if (start) {
            bash.append("\n").append("java -jar \"$2\"");
        }

        PrintWriter pw = new PrintWriter(fl);
        pw.write(bash.toString()); //Write the generated script to the file
        pw.close(); //Now we can close the PrintWriter

        ProcessBuilder builder = new ProcessBuilder("bash", fl.getPath(), downloaded.getName(), originalFile.getName());
        builder.directory(fl.getParentFile());
        try {
            builder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
