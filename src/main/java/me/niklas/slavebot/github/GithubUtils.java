package me.niklas.slavebot.github;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;

import me.niklas.slavebot.core.SlaveBot;
import me.niklas.slavebot.update.VersionFile;

import org.json.JSONObject;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public class GithubUtils {    
    
    /**
     * @return The version file of the current bot or an unusable {@link VersionFile} if the information provided about the bot repository are insufficient
     */
    public static VersionFile getBotVersionFile() {
        GithubRepo repo = SlaveBot.getCurrentBot().getUserRepo();

        final String username = repo.getUsername();
        final String reponame = repo.getRepositoryName();
        final String versionfile = repo.getPathToVersionFile();
        final String branch = repo.getBranch();
        
        // The fields are checked directly here. An incomplete repository yields an unusable
        // VersionFile with no URL, so it never reaches the network.
        if (username.length() < 1 | reponame.length() < 1 | versionfile.length() < 1 | branch.length() < 1) {
            return new VersionFile(null, "", false);
        }
        
        URL url;
        try {
            url = new URL("https://raw.githubusercontent.com/" + username + "/" + reponame + "/" + branch + "/" + versionfile);
        } catch (MalformedURLException e1) {
            return new VersionFile(null, "", false);
        }
        
        return buildVersionFile(url);
    }
    
    /**
     * Reads and parses the YAML version file at the given URL.
     * @param url - the file to read
     * @return a usable version file holding the download link, or an unusable one if the file
     * could not be read or lacks the "version" or "download_link" key
     */
    public static VersionFile buildVersionFile(URL url) {
        try (InputStream stream = url.openStream()) {
            BufferedReader rd = new BufferedReader(new InputStreamReader(stream, Charset.forName("UTF-8")));
            String input = processInputStream(rd);
                        
            // SafeConstructor limits loading to plain maps, lists and scalars instead of arbitrary
            // Java classes.
            Yaml yaml = new Yaml(new SafeConstructor());
            @SuppressWarnings("unchecked")
            Map<String, Object> contents = (Map<String, Object>) yaml.load(input);
            
            // An empty document loads as null, and a top-level list or scalar fails the Map cast.
            // Both throw and end in the catch as an unusable file.
            if (!contents.containsKey("version") || !contents.containsKey("download_link")) {
                return new VersionFile(url, "", false);
            }
            // "version" must be present, but only the download link is kept here. String.valueOf
            // turns a null value into the text "null".
            return new VersionFile(url, String.valueOf(contents.get("download_link")), true);
 
        } catch (Exception e) {
            SlaveBot.getCurrentBot().getLogger(GithubUtils.class.getSimpleName()).error("An error occurred while building a version file.", e);
            return new VersionFile(url, "", false);
        }
    }
    
    /**
     * <p>This tries to retrieve the version property of the YAML version file at the given URL.</p>
     * @param url - the file to read
     * @return A String containing the version on success or {@code ""} on error
     */
    public static String getRemoteVersion(URL url) {        
        try (InputStream stream = url.openStream()) {
            BufferedReader rd = new BufferedReader(new InputStreamReader(stream, Charset.forName("UTF-8")));            
            String input = processInputStream(rd);
                        
            Yaml yaml = new Yaml(new SafeConstructor());
            @SuppressWarnings("unchecked")
            Map<String, Object> contents = (Map<String, Object>) yaml.load(input);
            
            if (!contents.containsKey("version"))
                return "";
            
            // YAML reads a bare 1.2 as a number, so this returns "1.2", while 1.10 comes back as
            // "1.1"; a quoted version stays as written.
            return String.valueOf(contents.get("version"));
            
        } catch (Exception e) {
            SlaveBot.getCurrentBot().getLogger(GithubUtils.class.getSimpleName()).error("An error occurred while retrieving the version.", e);
            return "";
        }
    }
    
    /**
     * This method uses {@code "https://api.github.com/search/code?q="} + $request + {@code "+in:file+language:java+repo:"} + $username + {@code "/"} + $reponame
     * and returns the JSONObject containing all results, or null if the repository is not usable or an error occurred.
     */
    public static JSONObject searchOnGitHub(final String request) {
        // Network and JSON errors end in the single catch below, which logs them and returns null.
        try {
            GithubRepo r = SlaveBot.getCurrentBot().getUserRepo();
            if (!r.isUsable())
                return null;
            final String username = r.getUsername();
            final String reponame = r.getRepositoryName();
            
            if (username.length() < 1 | reponame.length() < 1)
                return null;
    
            // request is inserted unencoded, so a caller passes it already URL-encoded, with '+'
            // between terms.
            try (InputStream stream = new URL("https://api.github.com/search/code?q="+ request +"+in:file+language:java+repo:" + username + "/" + reponame).openStream()) {
                BufferedReader rd = new BufferedReader(new InputStreamReader(stream, Charset.forName("UTF-8")));

                String json = processInputStream(rd);

                return new JSONObject(json);
            }
        } catch (Exception e) {
            SlaveBot.getCurrentBot().getLogger(GithubUtils.class.getSimpleName()).error("There was an error while parsing the JSON input.", e);
            return null;
        }
    }
    
    /**
     * Reads one char at a time until -1; the BufferedReader given by every caller keeps this
     * cheap. The reader is not closed here, because each caller's try-with-resources closes the
     * stream.
     */
    private static String processInputStream(final Reader rd) throws IOException {
        StringBuilder builder = new StringBuilder();
        int in;
        while ((in = rd.read()) != -1) {
            builder.append((char) in);
        }
        return builder.toString();
    }
}
