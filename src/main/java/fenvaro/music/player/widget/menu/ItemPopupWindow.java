package fenvaro.music.player.widget.menu;

import android.content.Context;

import app.callback.FragmentCallbacks;
import fenvaro.music.player.widget.options.BasePopup;
import musiclib.loader.SongLoader;
import musicplayer.equalizer.bassboost.R;

/**
 * The menu of an artist item (artwork type 2): add the artist's songs to the queue, or change its
 * artwork.
 */
public class ItemPopupWindow extends BasePopup {

    /**
     * Artwork type handed to the dialog, as the caller gave it.
     */
    private final int type;

    public ItemPopupWindow(Context context, int type) {
        super(context);
        this.type = type;
        setOptions(context, R.array.item_options);
    }

    public void setMenuListener(FragmentCallbacks listener) {
        this.listener = listener;
    }

    public void setWindowListener(FragmentCallbacks windowCallback) {
        this.windowCallback = windowCallback;
    }

    @Override
    protected void onOption(Context context, int index) {
        // Index 0 queues the artist's songs; any other index opens the artwork dialog.
        if (index == 0) addToQueue(SongLoader.getSongsByArtistID(context, id));
        else showArtworkDialog(context, type);
    }
}
