/* Stand-in for JDA 3 and Discord (stubs/jda): the permissions a member can have. */
package net.dv8tion.jda.core;

/** A permission of a member in a guild; only the one the bot looks at. */
public enum Permission {
    ADMINISTRATOR
}
