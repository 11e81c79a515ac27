/* Stand-in for JDA 3 and Discord (stubs/jda): a channel that holds messages. */
package net.dv8tion.jda.core.entities;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.dv8tion.jda.core.MessageEmbed;
import net.dv8tion.jda.core.StandIn;
import net.dv8tion.jda.core.requests.RestAction;

/** A channel with messages: a {@link TextChannel} or a {@link PrivateChannel}. */
public abstract class MessageChannel {

    private final String id;
    private final String name;
    final List<Message> messages = new CopyOnWriteArrayList<>();

    MessageChannel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The bot sends a text; the line is printed. */
    public RestAction<Message> sendMessage(String text) {
        return new RestAction<>(() -> {
            StandIn.print(where() + " text: " + text);
            return new Message(this, self(), text);
        });
    }

    /** The bot sends an embed; its author (or title) and description are printed. */
    public RestAction<Message> sendMessage(MessageEmbed embed) {
        return new RestAction<>(() -> {
            String head = embed.getAuthorName() != null ? embed.getAuthorName() : embed.getTitle();
            StandIn.print(where() + " embed " + (head == null ? "" : head) + ": "
                    + (embed.getDescription() == null ? "" : embed.getDescription()));
            return new Message(this, self(), "");
        });
    }

    /** Where a line about this channel happens, e.g. "[Test Guild #bot]" or "[DM Alice]". */
    abstract String where();

    /** The user a mention id stands for here, or null. */
    abstract User mentioned(String userId);

    /** How a mentioned user is shown here, without the "@". */
    abstract String shownName(User user);

    private static User self() {
        return StandIn.getUserById(StandIn.getBotId());
    }
}
