package app.youtube.search.model;

/**
 * A mutable search result for a video or, when isPlaylist is set, for a playlist.
 */
public class VideoItem {
    public String thumbnail;
    public String title;
    public String videoId;
    // The watch link, or the playlist link when isPlaylist is set
    public String url;
    public boolean isPlaylist;
}
