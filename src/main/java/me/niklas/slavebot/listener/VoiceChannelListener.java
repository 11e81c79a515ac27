package me.niklas.slavebot.listener;

import me.niklas.slavebot.core.SlaveBot;

import net.dv8tion.jda.core.entities.VoiceChannel;
import net.dv8tion.jda.core.events.guild.voice.GuildVoiceLeaveEvent;
import net.dv8tion.jda.core.events.guild.voice.GuildVoiceMoveEvent;
import net.dv8tion.jda.core.hooks.ListenerAdapter;

public class VoiceChannelListener extends ListenerAdapter {

    public void onGuildVoiceLeave(GuildVoiceLeaveEvent e) {
        if (SlaveBot.getCurrentBot().getJDA().isAudioEnabled()) {
            if (!SlaveBot.getCurrentBot().getBotUser().getId().equals(e.getMember().getUser().getId())) {
                VoiceChannel my = e.getGuild().getAudioManager().getConnectedChannel();
                if (e.getChannelLeft().equals(my)) {
                    if (e.getChannelLeft().getMembers().size() < 2) {
                        SlaveBot.getCurrentBot().getMusicManager().stop(e.getGuild());
                        e.getGuild().getAudioManager().closeAudioConnection();
                    }
                }
            }
        }
    }

    public void onGuildVoiceMove(GuildVoiceMoveEvent e) {
        if (SlaveBot.getCurrentBot().getJDA().isAudioEnabled()) {
            if (!SlaveBot.getCurrentBot().getBotUser().getId().equals(e.getMember().getUser().getId())) {
                VoiceChannel my = e.getGuild().getAudioManager().getConnectedChannel();
                if (e.getChannelLeft().equals(my)) {
                    if (e.getChannelLeft().getMembers().size() < 2) {
                        SlaveBot.getCurrentBot().getMusicManager().stop(e.getGuild());
                        e.getGuild().getAudioManager().closeAudioConnection();
                    }
                }
            }
        }
    }
}
