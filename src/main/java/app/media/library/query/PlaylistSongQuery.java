/*
 * Hands one playlist's members URI to SongLoader.
 */
package app.media.library.query;

import android.content.Context;
import android.provider.MediaStore;

import fenvaro.musiclibrary.music.model.Song;
import musiclib.loader.SongLoader;

import java.util.List;

/**
 * Reads the songs of one playlist from MediaStore.Audio.Playlists.Members in play order.
 */
public class PlaylistSongQuery {

    public static List<Song> getSongs(Context context, long playlistId, String filter) {
        // audio_id is the members table's song-id column. Sorting by play_order keeps the
        // playlist's sequence, and filter passes through unchanged.
        return SongLoader.getSongs(context, MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                "audio_id", null, null, "play_order", filter);
    }
}
