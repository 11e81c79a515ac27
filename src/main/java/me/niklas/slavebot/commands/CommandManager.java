package me.niklas.slavebot.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import me.niklas.slavebot.core.SlaveBot;
import me.niklas.slavebot.plugins.SlaveBotPlugin;

/**
 * Holds the chat commands of the bot and of its plugins.
 */
public class CommandManager {

    /**
     * Stores all commands in connection with their name.
     */
    private final HashMap<String, Command> commands = new HashMap<>();

    /**
     * Registers a new command under its name. A plugin sets {@link Command#masterPlugin} first.
     *
     * @param command The command to register.
     */
    public void registerCommand(Command command) {
        if (command.getName().length() < 1) {
            SlaveBot.getCurrentBot().getLogger(getClass().getSimpleName()).warn("WARNING: Class " + command.getClass().getSimpleName() + " has no command name!");
            return;
        }
        commands.put(command.getName(), command);
    }

    /**
     * Searches a command by its name or one of its aliases.
     *
     * @param name The name or alias
     * @return The command or null if there is none
     */
    public Command getCommand(String name) {
        if (commands.containsKey(name)) {
            return commands.get(name);
        }
        for (Command command : commands.values()) {
            for (String alias : command.getAliases()) {
                if (alias.equals(name)) {
                    return command;
                }
            }
        }
        return null;
    }

    /**
     * @return A view of all commands, paired with their names
     */
    public Map<String, Command> getCommands() {
        return Collections.unmodifiableMap(commands);
    }

    public int getCommandCount() {
        return commands.size();
    }

    /**
     * @param plugin The plugin
     * @return The commands that the given plugin registered
     */
    public ArrayList<Command> getAssociatedCommands(SlaveBotPlugin plugin) {
        ArrayList<Command> associated = new ArrayList<>();
        for (Command command : commands.values()) {
            if (command.masterPlugin == plugin) {
                associated.add(command);
            }
        }
        return associated;
    }

    /**
     * Removes every command that the given plugin registered.
     *
     * @param plugin The plugin
     */
    public void unregisterCommandsForPlugin(SlaveBotPlugin plugin) {
        commands.values().removeIf(command -> command.masterPlugin == plugin);
    }
}
