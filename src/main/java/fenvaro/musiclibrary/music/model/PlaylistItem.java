package fenvaro.musiclibrary.music.model;

/**
 * A playlist of the media store, with the count of its tracks.
 */
public class PlaylistItem {

    public long id;
    public String name;
    /**
     * -1 for the All tracks entry, whose count is not queried.
     */
    public int songCount;

    public PlaylistItem(long id, String name, int songCount) {
        this.id = id;
        this.name = name;
        this.songCount = songCount;
    }
}
