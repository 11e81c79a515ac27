/* Stand-in for JDA 3 and Discord (stubs/jda): a Discord user. */
package net.dv8tion.jda.core.entities;

import net.dv8tion.jda.core.JDA;
import net.dv8tion.jda.core.StandIn;
import net.dv8tion.jda.core.requests.RestAction;

/** A Discord user, known across guilds; made by {@link StandIn}. */
public class User {

    private final String id;
    private final String name;
    private final boolean bot;
    private PrivateChannel privateChannel;

    public User(String id, String name, boolean bot) {
        this.id = id;
        this.name = name;
        this.bot = bot;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isBot() {
        return bot;
    }

    /** No user here has set an avatar, so this is null. */
    public String getAvatarUrl() {
        return null;
    }

    public JDA getJDA() {
        return StandIn.getJDA();
    }

    /** The DM channel between the bot and this user. */
    public RestAction<PrivateChannel> openPrivateChannel() {
        return new RestAction<>(() -> {
            synchronized (this) {
                if (privateChannel == null) {
                    privateChannel = new PrivateChannel(this);
                }
                return privateChannel;
            }
        });
    }
}
