/*
 * Holds one channel search result as immutable strings: link, thumbnail, title and stats text.
 */
package app.youtube.search.model;

public class ChannelItem {
    public final String url;
    public final String thumb;
    public final String title;
    // Subscriber count as the site writes it
    public final String stats;

    public ChannelItem(String url, String thumb, String title, String stats) {
        this.url = url;
        this.thumb = thumb;
        this.title = title;
        this.stats = stats;
    }
}
