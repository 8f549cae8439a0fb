package fenvaro.music.player.widget.options;

import android.content.Context;

import app.callback.FragmentCallbacks;
import musiclib.loader.SongLoader;
import musicplayer.equalizer.bassboost.R;

/**
 * The menu of a genre item: add its songs to the queue, or change its artwork (type 3, as the
 * Genres tab passes it on).
 */
public class GenresOptionPopup extends BasePopup {

    public GenresOptionPopup(Context context) {
        super(context);
        setOptions(context, R.array.item_options);
    }

    public void setListener(FragmentCallbacks listener) {
        this.listener = listener;
    }

    public void setCallback(FragmentCallbacks windowCallback) {
        this.windowCallback = windowCallback;
    }

    public void setGenre(long id, String name) {
        setItem(id, -1, name);
    }

    @Override
    protected void onOption(Context context, int index) {
        // Index 0 queues the genre's songs; any other index opens the artwork dialog with type 3.
        if (index == 0) addToQueue(SongLoader.getSongsByGenreID(context, id));
        else showArtworkDialog(context, 3);
    }
}
