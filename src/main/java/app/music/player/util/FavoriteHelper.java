/*
 * Keeps the current song's place in a media-store favorites playlist in step with a
 * FavoriteListener. toggle() and refresh() both take the song from PlayerController and first
 * resolve the playlist id through playlistId(). That lookup matches the playlist by its
 * string-resource name and inserts it when absent, so either call may create the playlist. Results
 * go only to the listener, and nothing is cached between calls.
 */
package app.music.player.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.music.player.callback.FavoriteListener;
import app.player.PlayerController;
import app.util.AppContext;
import fenvaro.musiclibrary.music.model.Song;
import musicplayer.equalizer.bassboost.R;

/**
 * The favorites playlist of the media store (named R.string.favorites, made on first use) for the
 * current song: toggle() adds the song or, when it is there, removes it, and tells the listener
 * 0 (added), 2 (removed) or -1 (error); refresh() tells the listener whether it is there.
 */
public class FavoriteHelper {

    private final FavoriteListener listener;

    public FavoriteHelper(FavoriteListener listener) {
        this.listener = listener;
    }

    public void toggle() {
        // With no current song, reading song.id fails inside the try, so the listener gets -1.
        Song song = PlayerController.getCurrentSong();
        try {
            ContentResolver resolver = AppContext.getContext().getContentResolver();
            Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId(resolver));
            String[] args = {String.valueOf(song.id)};
            // The delete doubles as the membership test: a positive row count means the song was a
            // favorite and is now removed (2).
            if (resolver.delete(members, MediaStore.Audio.Playlists.Members.AUDIO_ID + "=?", args) > 0) {
                listener.onFavoriteResult(2);
            } else {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, song.id);
                // Play order takes the current time in ms, so newer favorites sort after older
                // ones.
                values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, System.currentTimeMillis());
                resolver.insert(members, values);
                listener.onFavoriteResult(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in this block, including creating the playlist in playlistId, ends as
            // -1.
            listener.onFavoriteResult(-1);
        }
    }

    public void refresh() {
        Song song = PlayerController.getCurrentSong();
        boolean favorite = false;
        // With no current song the listener hears false, and the media store is not touched.
        if (song != null) {
            ContentResolver resolver = AppContext.getContext().getContentResolver();
            Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId(resolver));
            try (Cursor cursor = resolver.query(members, null, MediaStore.Audio.Playlists.Members.AUDIO_ID + "=?",
                    new String[]{String.valueOf(song.id)}, null)) {
                // Any matching member row counts, and a null cursor counts as not a favorite.
                favorite = cursor != null && cursor.getCount() > 0;
            }
        }
        listener.setFavorite(favorite);
    }

    private static long playlistId(ContentResolver resolver) {
        String name = AppContext.getString(R.string.favorites);
        Uri playlists = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = resolver.query(playlists, new String[]{MediaStore.Audio.Playlists._ID},
                MediaStore.Audio.Playlists.NAME + "=?", new String[]{name}, null)) {
            // If several playlists share the name, the first row returned is used.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        // The new playlist's id is the last path segment of the URI that insert returns, parsed as
        // a long.
        return Long.parseLong(resolver.insert(playlists, values).getLastPathSegment());
    }
}
