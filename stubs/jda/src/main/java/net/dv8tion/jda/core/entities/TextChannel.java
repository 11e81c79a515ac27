/* Stand-in for JDA 3 and Discord (stubs/jda): a text channel of a guild. */
package net.dv8tion.jda.core.entities;

/** A text channel of a guild. */
public class TextChannel extends MessageChannel {

    private final Guild guild;

    /** Makes the channel and adds it to the guild. */
    public TextChannel(Guild guild, String id, String name) {
        super(id, name);
        this.guild = guild;
        guild.textChannels.add(this);
    }

    public Guild getGuild() {
        return guild;
    }

    @Override
    String where() {
        return "[" + guild.getName() + " #" + getName() + "]";
    }

    @Override
    User mentioned(String userId) {
        Member member = guild.getMemberById(userId);
        return member == null ? null : member.getUser();
    }

    @Override
    String shownName(User user) {
        return guild.getMemberById(user.getId()).getEffectiveName();
    }
}
