package fenvaro.music.player.mode;

/**
 * An album as the Albums tab and an artist's albums list it.
 */
public class AlbumInfo {

    public long id;
    public String name;
    public String artist;
    public int songCount;

    /**
     * Stored as given, with no checks; the fields stay public and mutable.
     */
    public AlbumInfo(long id, String name, String artist, int songCount) {
        this.id = id;
        this.name = name;
        this.artist = artist;
        this.songCount = songCount;
    }
}
