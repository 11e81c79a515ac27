/* Stand-in for JDA 3 and Discord (stubs/jda): the kinds of channel. */
package net.dv8tion.jda.core.entities;

/** The kind of a channel. */
public enum ChannelType {
    TEXT,
    PRIVATE,
    VOICE
}
