/*
 * Ties one named setting to a guild's property store under the key setting plus its name, and
 * falls back to a default when no value is stored. Values are kept as the text ON, OFF or NOT_SET
 * and are read back through SettingsManager.parse.
 */
package me.niklas.slavebot.guilds;

import me.niklas.slavebot.enums.SettingsValue;
import me.niklas.slavebot.enums.TextType;
import me.niklas.utils.Dictionary;

public class Setting {

    private final String prefix = "setting";
    private final String name;
    private final SettingsValue defaultValue;
    private final GuildProperties guildProperties;
    private final String description;
    private final TextType type;

    public Setting(String name, SettingsValue defaultValue, String description, TextType type, GuildProperties guildProperties) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.description = description;
        this.type = type;

        this.guildProperties = guildProperties;

        // Only a missing key gets the default, so a value the guild already chose survives when
        // the setting is rebuilt.
        if(!guildProperties.has(prefix + "" + name)) {
            this.setValue(defaultValue);
        }

        SettingsManager.parse(guildProperties.get(prefix + "" + name));
    }

    public String getName() {
        return this.name;
    }

    public SettingsValue getDefaultValue() {
        return this.defaultValue;
    }

    public SettingsValue getValue() {
        if(!guildProperties.has(prefix + "" + name)) {
            return this.defaultValue;
        }
        return SettingsManager.parse(guildProperties.get(prefix + "" + name));
    }

    public void setValue(SettingsValue value) {
        // A constant outside these three cases writes nothing, and a null value throws before any
        // case is checked.
        switch(value) {
            case ON:
                guildProperties.save(prefix + "" + name, "ON");
                break;
            case OFF:
                guildProperties.save(prefix + "" + name, "OFF");
                break;
            case NOT_SET:
                guildProperties.save(prefix + "" + name, "NOT_SET");
                break;
        }
    }

    public String getDescription(Dictionary d) {

        // DIRECT text is shown as given; any other type treats the description as a key to look up
        // in the given dictionary.
        if (type == TextType.DIRECT){
            return this.description;
        } else {
            return d.getValue(this.description);
        }
    }
}
