/*
 * Queries a MediaStore album table and turns each row into an AlbumInfo. The public overload reads
 * every album; ArtistAlbumLoader passes an artist's album URI to the package-level overload.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import fenvaro.music.player.mode.AlbumInfo;

import java.util.ArrayList;

/**
 * Reads the albums of MediaStore.Audio, sorted by name.
 */
public class AlbumLoader {

    public static ArrayList<AlbumInfo> getAlbums(Context context) {
        return getAlbums(context, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI);
    }

    /** The albums that uri lists (all albums, or an artist's). */
    static ArrayList<AlbumInfo> getAlbums(Context context, Uri uri) {
        ArrayList<AlbumInfo> albums = new ArrayList<>();
        // The getters below read columns by position 0 to 3 in this projection's order, so a
        // change here must change them too. The album sort ignores case.
        try (Cursor c = context.getContentResolver().query(uri,
                new String[]{"_id", "album", "artist", "numsongs"}, null, null, "album COLLATE NOCASE")) {
            // A null cursor leaves the list empty instead of throwing.
            while (c != null && c.moveToNext()) {
                albums.add(new AlbumInfo(c.getLong(0), c.getString(1), c.getString(2), c.getInt(3)));
            }
        }
        return albums;
    }
}
