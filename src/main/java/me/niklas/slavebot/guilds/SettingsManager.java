/*
 * Holds the settings a guild has registered, in registration order, and answers lookups by name
 * over that list. Each Setting reads and writes the shared GuildProperties on its own. parse turns
 * stored text back into a SettingsValue.
 */
package me.niklas.slavebot.guilds;

import java.util.ArrayList;

import me.niklas.slavebot.core.SlaveBot;
import me.niklas.slavebot.enums.SettingsValue;
import me.niklas.slavebot.enums.TextType;
import me.niklas.utils.Dictionary;

public class SettingsManager {

    private final ArrayList<Setting> settings = new ArrayList<>();
    private final GuildProperties guildProperties;

    SettingsManager(GuildProperties guildProperties) {
        this.guildProperties = guildProperties;
    }

    public static SettingsValue parse(String value) {
        // Matching is exact and case-sensitive, so "on" or an empty string becomes NOT_SET.
        if(value.equals("ON")) {
            return SettingsValue.ON;
        } else if(value.equals("OFF")) {
            return SettingsValue.OFF;
        }

        return SettingsValue.NOT_SET;
    }

    public void addSetting(String name, SettingsValue defaultValue, String description, TextType type) {
        // There is no duplicate check: adding a name twice keeps both entries, and lookups return
        // the first.
        settings.add(new Setting(name, defaultValue, description, type, this.guildProperties));
    }


    public Setting getSetting(String settingName) {
        for(Setting setting : this.settings) {
            if(settingName.equals(setting.getName())) {
                return setting;
            }
        }

        return null;
    }

    public SettingsValue getValue(String settingName) {
        for(Setting setting : this.settings) {
            if(settingName.equals(setting.getName())) {
                return setting.getValue();
            }
        }

        // An unknown name answers NOT_SET, the same as a stored NOT_SET, so callers cannot tell
        // the two apart here.
        return SettingsValue.NOT_SET;
    }

    public void applyAllDefaults() {
        for(Setting setting : this.settings) {
            // This overwrites every stored value, including ones the guild set itself.
            setting.setValue(setting.getDefaultValue());
        }
    }

    public String list(Dictionary d) {
        StringBuilder b = new StringBuilder();

        for(Setting setting : this.settings) {
            b.append(setting.getName()).append(" - ").append(setting.getDescription(d)).append(" ").append(setting.getValue()).append("\n");
        }

        return SlaveBot.replaceTrueFalse(b.toString().trim());
    }

}
