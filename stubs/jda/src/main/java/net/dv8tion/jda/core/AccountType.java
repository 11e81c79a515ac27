/* Stand-in for JDA 3 and Discord (stubs/jda): the kind of account a JDA logs in with. */
package net.dv8tion.jda.core;

/** The kind of account a {@link JDABuilder} logs in with. */
public enum AccountType {
    BOT,
    CLIENT
}
