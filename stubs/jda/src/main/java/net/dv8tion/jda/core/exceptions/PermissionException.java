/* Stand-in for JDA 3 and Discord (stubs/jda): the bot lacks a permission. */
package net.dv8tion.jda.core.exceptions;

/** The bot lacks a permission for what it tried. */
public class PermissionException extends RuntimeException {

    public PermissionException(String reason) {
        super(reason);
    }
}
