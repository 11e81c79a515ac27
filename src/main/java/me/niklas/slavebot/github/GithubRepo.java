package me.niklas.slavebot.github;

import me.niklas.utils.Properties;

/**
 * <p>Stores data about the bot repository.</p>
 */
public class GithubRepo  {
    private final String username;
    private final String repositoryName;
    private final String branch;
    private final String pathToVersionFile;
    private final boolean isUsable;
    private final boolean hasAutoRestartScript;
    
    /**
     * @param username A valid GitHub username
     * @param repositoryName The name of the repository and/or project
     * @param branch The branch
     * @param pathToVersionFile The path to the version file
     * @param pathToUpdateJar The path to the update JAR (not stored)
     * @param hasAutoRestartScript True, if this bot instance has some kind of auto-restart script
     */
    public GithubRepo(String username, String repositoryName, String branch, String pathToVersionFile,
            String pathToUpdateJar, boolean hasAutoRestartScript) {
        this.username = username;
        this.repositoryName = repositoryName;
        this.branch = branch;
        this.pathToVersionFile = pathToVersionFile;
        this.hasAutoRestartScript = hasAutoRestartScript;
        // Usable only if all four strings are non-empty. The non-short-circuit | reads every
        // field, so a null field throws a NullPointerException here.
        this.isUsable = username.length() < 1 | repositoryName.length() < 1 | branch.length() < 1 | pathToVersionFile.length() < 1 ? false:true;
    }
    
    /**
     * <p>This will read the data from the provided {@link me.niklas.utils.Properties} object.</p>
     * @param as The settings of the bot
     */
    public GithubRepo(Properties as) {
        this.username = as.get("gitusername");
        this.repositoryName = as.get("gitreponame");
        this.branch = as.get("gitbranch");
        this.pathToVersionFile = as.get("gitversionfilename");
        this.hasAutoRestartScript = as.getAsBoolean("alreadyHasAutoRestart");
        // Same usability rule as the other constructor, applied to the values read from the
        // settings keys above.
        this.isUsable = this.username.length() < 1 | this.repositoryName.length() < 1 | this.branch.length() < 1 | this.pathToVersionFile.length() < 1 ? false:true;
    }
    
    public String getUsername() {
        return this.username;
    }
    public String getRepositoryName() {
        return this.repositoryName;
    }
    public String getBranch() {
        return this.branch;
    }
    public String getPathToVersionFile() {
        return this.pathToVersionFile;
    }
    public boolean isUsable() {
        return this.isUsable;
    }
    public boolean hasAutoRestartScript() {
        return this.hasAutoRestartScript;
    }
    
    /**
     * @return The official GitHub repository URL or {@code ""} if one of the attributes (#username, #repositoryName, ...) have been left blank
     * <pre>https://github.com/$username$/$repositoryName$</pre>
     */
    public String getStandardURL() {
        // The branch and the version file path are not part of this URL, but an empty value in
        // either still yields "".
        if (!this.isUsable) return "";
        
        return "https://github.com/" + this.username + "/" + this.repositoryName;
    }
}
