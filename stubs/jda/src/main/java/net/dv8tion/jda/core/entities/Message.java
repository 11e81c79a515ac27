/* Stand-in for JDA 3 and Discord (stubs/jda): a message in a text or DM channel. */
package net.dv8tion.jda.core.entities;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.dv8tion.jda.core.StandIn;
import net.dv8tion.jda.core.requests.RestAction;

/** A message in a channel; mentions are written {@code <@id>} or {@code <@!id>}. */
public class Message {

    private static final Pattern MENTION = Pattern.compile("<@!?(\\d+)>");

    private final MessageChannel channel;
    private final User author;
    private final String content;

    /** Makes the message and adds it to the channel. */
    public Message(MessageChannel channel, User author, String content) {
        this.channel = channel;
        this.author = author;
        this.content = content;
        channel.messages.add(this);
    }

    /** The text as sent. */
    public String getContentRaw() {
        return content;
    }

    /** The text with each known mention shown as "@" and the name. */
    public String getContentDisplay() {
        Matcher m = MENTION.matcher(content);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            User user = channel.mentioned(m.group(1));
            String shown = user == null ? m.group() : "@" + channel.shownName(user);
            m.appendReplacement(out, Matcher.quoteReplacement(shown));
        }
        return m.appendTail(out).toString();
    }

    /** The known users mentioned, in order, each once. */
    public List<User> getMentionedUsers() {
        List<User> users = new ArrayList<>();
        Matcher m = MENTION.matcher(content);
        while (m.find()) {
            User user = channel.mentioned(m.group(1));
            if (user != null && !users.contains(user)) {
                users.add(user);
            }
        }
        return users;
    }

    /** Removes the message from its channel; fails when it is gone already. */
    public RestAction<Void> delete() {
        return new RestAction<>(() -> {
            if (!channel.messages.remove(this)) {
                throw new IllegalStateException("Unknown Message");
            }
            StandIn.print(channel.where() + " deleted a message of " + author.getName() + ": " + content);
            return null;
        });
    }
}
