/* Stand-in for JDA 3 and Discord (stubs/jda): builds a MessageEmbed. */
package net.dv8tion.jda.core;

import java.awt.Color;

/** Collects the parts of an embed and builds a {@link MessageEmbed}. */
public class EmbedBuilder {

    private Color color;
    private String title;
    private String description;
    private String authorName;
    private String authorUrl;
    private String authorIconUrl;
    private String footerText;
    private String footerIconUrl;

    public EmbedBuilder setColor(Color color) {
        this.color = color;
        return this;
    }

    public EmbedBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public EmbedBuilder setDescription(CharSequence description) {
        this.description = description == null ? null : description.toString();
        return this;
    }

    public EmbedBuilder setAuthor(String name, String url, String iconUrl) {
        this.authorName = name;
        this.authorUrl = url;
        this.authorIconUrl = iconUrl;
        return this;
    }

    public EmbedBuilder setFooter(String text, String iconUrl) {
        this.footerText = text;
        this.footerIconUrl = iconUrl;
        return this;
    }

    public MessageEmbed build() {
        return new MessageEmbed(color, title, description, authorName, authorUrl, authorIconUrl,
                footerText, footerIconUrl);
    }
}
