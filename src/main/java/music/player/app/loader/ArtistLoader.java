/*
 * Queries the artist table once and maps each row to an Artist, ordering names without regard to
 * case.
 */
package music.player.app.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import fenvaro.music.player.mode.Artist;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the artists of MediaStore.Audio, sorted by name.
 */
public class ArtistLoader {

    public static List<Artist> getArtists(Context context) {
        List<Artist> artists = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "artist", "number_of_albums", "number_of_tracks"}, null, null,
                "artist COLLATE NOCASE")) {
            while (c != null && c.moveToNext()) {
                // Columns are read by position in the order of the projection: id, name, album
                // count, track count.
                artists.add(new Artist(c.getLong(0), c.getString(1), c.getInt(2), c.getInt(3)));
            }
        }
        return artists;
    }
}
