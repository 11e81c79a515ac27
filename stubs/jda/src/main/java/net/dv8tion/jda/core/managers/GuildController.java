/* Stand-in for JDA 3 and Discord (stubs/jda): changes made to a guild. */
package net.dv8tion.jda.core.managers;

import net.dv8tion.jda.core.StandIn;
import net.dv8tion.jda.core.entities.Guild;
import net.dv8tion.jda.core.entities.Member;
import net.dv8tion.jda.core.requests.RestAction;

/** Changes the bot makes to a guild. */
public class GuildController {

    private final Guild guild;

    public GuildController(Guild guild) {
        this.guild = guild;
    }

    /** Sets a member's nickname (null or empty takes it away); the change is printed. */
    public RestAction<Void> setNickname(Member member, String nickname) {
        return new RestAction<>(() -> {
            if (member.getGuild() != guild) {
                throw new IllegalArgumentException("The member is not in " + guild.getName());
            }
            member.setNickname(nickname);
            StandIn.print("[" + guild.getName() + "] nickname " + member.getUser().getName() + ": "
                    + (nickname == null || nickname.isEmpty() ? "(none)" : nickname));
            return null;
        });
    }
}
