/*
 * Keeps the whole track list tab and changes only which songs it loads, by overriding querySongs.
 */
package app.ui.tracklist;

import android.content.Context;

import app.music.player.data.LocalSongQuery;
import fenvaro.music.player.base.BaseApplication;
import fenvaro.musiclibrary.music.model.Song;

import java.util.List;

/**
 * Recent tab: every song, the last added first.
 */
public class RecentFragment extends TrackListFragment {

    @Override
    protected List<Song> querySongs(Context context) {
        // Uses a fixed sort field and order, not the saved ones the base class reads from
        // PlayerSettings.
        return LocalSongQuery.getInstance(context).querySongs(4, 1, BaseApplication.queryFilter);
    }
}
