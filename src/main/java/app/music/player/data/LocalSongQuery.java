package app.music.player.data;

import android.content.Context;
import android.provider.MediaStore;

import fenvaro.musiclibrary.music.model.Song;
import musiclib.loader.SongLoader;

import java.util.List;

/**
 * All songs of the media store in one of the six sorts.
 */
public class LocalSongQuery {

    /** Sort fields: 0 title, 1 artist, 2 album, 3 duration, 4 date added, 5 file name. */
    private static final String[] COLUMNS = {"title", "artist", "album", "duration", "date_added", "_display_name"};
    private static LocalSongQuery instance;
    private final Context context;

    private LocalSongQuery(Context context) {
        // Only the application context is kept, since the static instance lives longer than the
        // screen that first asks for it.
        this.context = context.getApplicationContext();
    }

    public static LocalSongQuery getInstance(Context context) {
        // The first caller's context makes the instance; contexts passed later are ignored.
        if (instance == null) instance = new LocalSongQuery(context);
        return instance;
    }

    /** sortOrder 1 is descending, any other value ascending; filter is matched against titles. */
    public List<Song> querySongs(int sortField, int sortOrder, String filter) {
        // An out-of-range sort field falls back to 0, title.
        String column = COLUMNS[sortField >= 0 && sortField < COLUMNS.length ? sortField : 0];
        // For example, field 3 with order 1 gives "duration COLLATE NOCASE DESC, title"; title
        // breaks ties.
        String order = column + " COLLATE NOCASE" + (sortOrder == 1 ? " DESC" : " ASC") + ", title";
        return SongLoader.getSongs(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id", null, null, order, filter);
    }
}
