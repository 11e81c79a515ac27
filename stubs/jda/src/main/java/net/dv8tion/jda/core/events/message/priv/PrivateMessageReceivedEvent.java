/* Stand-in for JDA 3 and Discord (stubs/jda): a direct message to the bot. */
package net.dv8tion.jda.core.events.message.priv;

import net.dv8tion.jda.core.JDA;
import net.dv8tion.jda.core.entities.Message;
import net.dv8tion.jda.core.entities.PrivateChannel;
import net.dv8tion.jda.core.entities.User;
import net.dv8tion.jda.core.events.Event;

/** A user has sent the bot a direct message. */
public class PrivateMessageReceivedEvent extends Event {

    private final Message message;
    private final User author;
    private final PrivateChannel channel;

    public PrivateMessageReceivedEvent(JDA jda, Message message, User author, PrivateChannel channel) {
        super(jda);
        this.message = message;
        this.author = author;
        this.channel = channel;
    }

    public Message getMessage() {
        return message;
    }

    public User getAuthor() {
        return author;
    }

    public PrivateChannel getChannel() {
        return channel;
    }
}
