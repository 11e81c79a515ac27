/* Stand-in for JDA 3 and Discord (stubs/jda): gives audio to a voice connection. */
package net.dv8tion.jda.core.audio;

/** Gives a voice connection 20 ms of audio at a time; asked every 20 ms while connected. */
public interface AudioSendHandler {

    boolean canProvide();

    byte[] provide20MsAudio();

    default boolean isOpus() {
        return false;
    }
}
