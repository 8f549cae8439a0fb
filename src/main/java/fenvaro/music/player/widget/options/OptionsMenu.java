package fenvaro.music.player.widget.options;

import android.content.Context;

import app.callback.FragmentCallbacks;
import musiclib.loader.SongLoader;
import musicplayer.equalizer.bassboost.R;

/**
 * The menu of an album item (type 3): add its songs to the queue, or change its artwork (searched
 * online by the album's artist).
 */
public class OptionsMenu extends BasePopup {

    private final int type;

    public OptionsMenu(Context context, int type) {
        super(context);
        this.type = type;
        setOptions(context, R.array.item_options);
    }

    public void setActionListener(FragmentCallbacks listener) {
        this.listener = listener;
    }

    public void setWindowCallback(FragmentCallbacks windowCallback) {
        this.windowCallback = windowCallback;
    }

    /**
     * Sets the item the next option acts on.
     */
    public void bind(long id, int position, String name) {
        setItem(id, position, name);
    }

    @Override
    protected void onOption(Context context, int index) {
        // Index 0 queues the album's songs; any other index opens the artwork dialog.
        if (index == 0) addToQueue(SongLoader.getSongsByAlbumID(context, id));
        else {
            // Search online asks for the album's artist.
            name = SongLoader.getSongsByAlbumID(context, id).get(0).artist;
            showArtworkDialog(context, type);
        }
    }
}
