/* Stand-in for JDA 3 and Discord (stubs/jda): what others see the bot doing. */
package net.dv8tion.jda.core.managers;

import net.dv8tion.jda.core.StandIn;
import net.dv8tion.jda.core.entities.Game;

/** The bot's presence; setting a game prints it. */
public class Presence {

    public void setGame(Game game) {
        StandIn.print("[presence] " + (game == null ? "none" : game.toString()));
    }
}
