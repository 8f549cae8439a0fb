package fenvaro.music.player.mode;

/**
 * An artist of the media store, with the counts of its albums and tracks.
 */
public class Artist {

    public long id;
    public String name;
    public int albumCount;
    public int trackCount;

    /**
     * Counts are stored as given; nothing here keeps them in step with the store.
     */
    public Artist(long id, String name, int albumCount, int trackCount) {
        this.id = id;
        this.name = name;
        this.albumCount = albumCount;
        this.trackCount = trackCount;
    }
}
