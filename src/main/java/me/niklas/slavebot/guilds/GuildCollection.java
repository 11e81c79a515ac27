/*
 * Keeps one process-wide map from guild id to its CustomGuild, shared by every caller through
 * static methods. Only usable guilds are registered, and the count methods add up live sizes
 * across all registered guilds.
 */
package me.niklas.slavebot.guilds;

import java.util.HashMap;

public class GuildCollection {

    private static final HashMap<String, CustomGuild> guilds = new HashMap<>();

    public static void add(String id, CustomGuild g) {
        if(g == null) return;
        // A guild whose setup hit a PermissionException is not stored, so hasNot keeps returning
        // true for its id.
        if(g.isUsable()) {
            guilds.put(id, g);
        }
    }

    public static boolean hasNot(String id) {
        return !guilds.containsKey(id);
    }

    public static CustomGuild get(String id) {
        return guilds.get(id);
    }

    public static int size() {
        return guilds.size();
    }


    public static int getUserCount() {
        int users = 0;

        for(CustomGuild g : guilds.values()) {
            // Members are counted per guild, so a user in two guilds adds two.
            users += g.getRawGuild().getMembers().size();
        }

        return users;
    }

    public static int getTextChannelCount() {
        int channels = 0;

        for(CustomGuild g : guilds.values()) {
            channels += g.getRawGuild().getTextChannels().size();
        }

        return channels;
    }
    public static int getVoiceChannelCount() {
        int channels = 0;

        for(CustomGuild g : guilds.values()) {
            channels += g.getRawGuild().getVoiceChannels().size();
        }

        return channels;
    }

}
