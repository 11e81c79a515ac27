/* Stand-in for JDA 3 and Discord (stubs/jda): a finished embed, made by EmbedBuilder. */
package net.dv8tion.jda.core;

import java.awt.Color;

/** A finished embed, as made by {@link EmbedBuilder#build()}. */
public class MessageEmbed {

    private final Color color;
    private final String title;
    private final String description;
    private final String authorName;
    private final String authorUrl;
    private final String authorIconUrl;
    private final String footerText;
    private final String footerIconUrl;

    MessageEmbed(Color color, String title, String description, String authorName, String authorUrl,
            String authorIconUrl, String footerText, String footerIconUrl) {
        this.color = color;
        this.title = title;
        this.description = description;
        this.authorName = authorName;
        this.authorUrl = authorUrl;
        this.authorIconUrl = authorIconUrl;
        this.footerText = footerText;
        this.footerIconUrl = footerIconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /** The author's name, or null when the embed has no author. */
    public String getAuthorName() {
        return authorName;
    }
}
