package music.player.app.dialog.popup;

import android.content.Context;
import android.view.View;

import app.callback.FragmentCallbacks;

/**
 * The album menu of an artist row (type 3).
 */
public class ArtistPopupMenu {

    private final Context context;
    private FragmentCallbacks listener;
    private FragmentCallbacks windowCallback;
    private long id;
    private int position;
    private String name;

    public ArtistPopupMenu(Context context, int type) {
        this.context = context;
    }

    public void setMenuListener(FragmentCallbacks listener) {
        this.listener = listener;
        this.windowCallback = listener;
    }

    public void setItem(long id, int position, String name) {
        this.id = id;
        this.position = position;
        this.name = name;
    }

    public void show(View anchor) {
    }
}
