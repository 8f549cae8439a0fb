/*
 * Queries the genre table for id and name and turns each row into a GenreItem, ordering names
 * without regard to case.
 */
package library.query;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import fenvaro.musiclibrary.music.model.GenreItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the genres of MediaStore.Audio, sorted by name.
 */
public class GenreLoader {

    public static List<GenreItem> query(Context context) {
        List<GenreItem> genres = new ArrayList<>();
        // Try-with-resources closes the cursor; a null cursor leaves the list empty.
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "name"}, null, null, "name COLLATE NOCASE")) {
            while (c != null && c.moveToNext()) {
                genres.add(new GenreItem(c.getLong(0), c.getString(1)));
            }
        }
        return genres;
    }
}
