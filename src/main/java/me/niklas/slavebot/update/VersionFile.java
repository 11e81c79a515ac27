/*
 * Holds the result of a version lookup: a GitHub location, a download link and a success flag, all
 * set once in the constructor. getVersion asks GithubUtils for the remote version on every call
 * and returns an empty string when no location is set.
 */
package me.niklas.slavebot.update;

import java.net.URL;

import me.niklas.slavebot.github.GithubUtils;

public class VersionFile {

    private URL githubLocation;
    private String downloadLink;
    private boolean success;

    public VersionFile(URL githubLocation, String downloadLink, boolean success) {
        this.githubLocation = githubLocation;
        this.downloadLink = downloadLink;
        this.success = success;
    }

    public URL getGithubLocation() {
        return githubLocation;
    }

    public String getVersion() {
        if (githubLocation == null) {
            return "";
        }
        return GithubUtils.getRemoteVersion(githubLocation);
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public boolean isSuccess() {
        return success;
    }
}
