package core.library.music.callback;

import fenvaro.musiclibrary.music.model.Song;

/**
 * Gets a song whose details were edited.
 */
public interface SongCallback {

    /**
     * Gets the song read again after the edit, or null when no media-store row has the file's
     * path.
     */
    void onSongResult(Song song);
}
