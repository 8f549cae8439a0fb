package core.app.main.dialog;

import androidx.fragment.app.DialogFragment;

import fenvaro.musiclibrary.music.model.Song;

/**
 * Adds a song to a playlist.
 */
public class PlaylistDialog extends DialogFragment {

    public static PlaylistDialog newInstance(Song song) {
        return new PlaylistDialog();
    }
}
