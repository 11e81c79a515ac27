package me.niklas.slavebot.commands;

import me.niklas.slavebot.core.SlaveBot;
import me.niklas.slavebot.events.CommandEvent;
import me.niklas.slavebot.guilds.CustomGuild;
import me.niklas.slavebot.plugins.SlaveBotPlugin;

import org.slf4j.Logger;

/**
 * This is SlaveBot's representation of commands
 */
public abstract class Command {

    /**
     * Stays null for commands not registered by a plugin; the help command checks for null before
     * reading plugin info.
     */
    public SlaveBotPlugin masterPlugin = null;
    /**
     * Empty until a subclass calls setName in its constructor; the logger name is built from it.
     */
    private String name = "";

    /**
     * Returns the command's name
     *
     * @return Command's name
     */
    public final String getName() {
        return this.name;
    }

    /**
     * Changes the name of a command
     *
     * @param name new name
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Get a command's aliases
     *
     * @return array of aliases
     */
    public String[] getAliases() {
        return new String[0];
    }

    /**
     * Returns the permission level that is needed to use this command
     *
     * @return integer (0-4)
     */
    public int permissionLevel() {
        // Levels run from 0 to 4; help lists a command only to members whose level is at least
        // this value.
        return 1;
    }

    /**
     * If this returns true, the command shows up in the help. If not, it will be hidden
     *
     * @return true or false
     */
    public boolean showInfo() {
        return true;
    }

    /**
     * If this returns true, this command is executable in private chat
     *
     * @return true or false
     */
    public boolean isUsableInPrivateChat() {
        return false;
    }

    /**
     * Returns false when this command cannot be disabled for guilds
     *
     * @return true or false
     */
    public boolean canBeDisabled() {
        // Help overrides this to return false, so it cannot be disabled for a guild.
        return true;
    }

    /**
     * Returns a short info text about this command
     *
     * @param g The guild to get the info text from
     * @return Info text
     */
    public abstract String getInfo(CustomGuild g);

    /**
     * Executes this command
     *
     * @param event CommandEvent
     * @return Result that shall be the output to the chat
     */
    public abstract Result execute(CommandEvent event);

    /**
     * Returns the helptext of this command
     *
     * @param prefix The command prefix to show in the help text
     * @param g The corresponding guild
     * @return help text
     */
    public abstract String getHelp(String prefix, CustomGuild g);

    /**
     * Returns a corresponding logger
     *
     * @return The logger of this command
     */
    public final Logger getLogger() {
        // Built on every call, so it always reflects the current name.
        return SlaveBot.getCurrentBot().getLogger("Command[" + name + "]");
    }
}
