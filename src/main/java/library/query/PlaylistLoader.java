package library.query;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import fenvaro.musiclibrary.music.model.PlaylistItem;
import musicplayer.equalizer.bassboost.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the playlists of MediaStore.Audio with their track counts, sorted by name, after the
 * built-in list of all tracks (id 1000). hasFavorites is passed on by the Playlists tab and not
 * read here.
 */
public class PlaylistLoader {

    public static final long ALL_TRACKS_ID = 1000;

    public static List<PlaylistItem> load(Context context, boolean hasFavorites) {
        List<PlaylistItem> playlists = new ArrayList<>();
        // All tracks comes first whatever the sort; its count is -1.
        playlists.add(new PlaylistItem(ALL_TRACKS_ID, context.getString(R.string.all_tracks), -1));
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "name"}, null, null, "name COLLATE NOCASE")) {
            while (c != null && c.moveToNext()) {
                long id = c.getLong(0);
                int count;
                // One more query per playlist, just to count its members.
                try (Cursor m = context.getContentResolver().query(
                        MediaStore.Audio.Playlists.Members.getContentUri("external", id), null, null, null, null)) {
                    // A null cursor counts as 0 tracks.
                    count = m == null ? 0 : m.getCount();
                }
                playlists.add(new PlaylistItem(id, c.getString(1), count));
            }
        }
        return playlists;
    }
}
