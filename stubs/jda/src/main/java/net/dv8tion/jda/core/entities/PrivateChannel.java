/* Stand-in for JDA 3 and Discord (stubs/jda): the DM channel between the bot and a user. */
package net.dv8tion.jda.core.entities;

import net.dv8tion.jda.core.StandIn;

/** The DM channel between the bot and one user; its id and name are the user's. */
public class PrivateChannel extends MessageChannel {

    private final User user;

    PrivateChannel(User user) {
        super(user.getId(), user.getName());
        this.user = user;
    }

    @Override
    String where() {
        return "[DM " + user.getName() + "]";
    }

    @Override
    User mentioned(String userId) {
        return StandIn.getUserById(userId);
    }

    @Override
    String shownName(User user) {
        return user.getName();
    }
}
