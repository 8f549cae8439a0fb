package fenvaro.musiclibrary.music.model;

/**
 * A genre of the media store.
 */
public class GenreItem {

    /**
     * The _id of MediaStore.Audio.Genres; GenresOptionPopup loads songs by it.
     */
    public long id;
    public String name;

    public GenreItem(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
