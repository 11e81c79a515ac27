/* Stand-in for JDA 3 and Discord (stubs/jda): what the bot shows it is doing. */
package net.dv8tion.jda.core.entities;

import java.util.Objects;

/** A game shown in the bot's presence: a type and a name. */
public class Game {

    /** What kind of thing the bot is doing. */
    public enum GameType {
        DEFAULT,
        STREAMING,
        LISTENING,
        WATCHING
    }

    private final GameType type;
    private final String name;

    private Game(GameType type, String name) {
        this.type = Objects.requireNonNull(type, "type");
        this.name = Objects.requireNonNull(name, "name");
    }

    public static Game playing(String name) {
        return new Game(GameType.DEFAULT, name);
    }

    public static Game of(GameType type, String name) {
        return new Game(type, name);
    }

    public String getName() {
        return name;
    }

    public GameType getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Game && ((Game) o).type == type && ((Game) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, name);
    }

    @Override
    public String toString() {
        switch (type) {
            case STREAMING: return "streaming: " + name;
            case LISTENING: return "listening to: " + name;
            case WATCHING: return "watching: " + name;
            default: return "playing: " + name;
        }
    }
}
