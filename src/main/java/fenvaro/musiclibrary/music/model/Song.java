/*
 * Holds one track's columns as public fields; the constructor fills nine of them, and SongLoader
 * sets genre and year afterwards.
 */
package fenvaro.musiclibrary.music.model;

/**
 * One track of the media store: the row of MediaStore.Audio.Media that the loaders read.
 */
public class Song {

    public long id;
    public long albumId;
    public long artistId;
    public String title;
    public String artist;
    public String album;
    /**
     * Length in milliseconds, as MediaStore stores it.
     */
    public long duration;
    /**
     * The file path from the _data column.
     */
    public String path;
    public int trackNumber;
    /**
     * Not set by the constructor: genre stays null and year 0 until assigned.
     */
    public String genre;
    public int year;

    public Song(long id, long albumId, long artistId, String title, String artist, String album,
                long duration, String path, int trackNumber) {
        this.id = id;
        this.albumId = albumId;
        this.artistId = artistId;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.duration = duration;
        this.path = path;
        this.trackNumber = trackNumber;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getGenre() {
        return genre;
    }

    public int getYear() {
        return year;
    }
}
