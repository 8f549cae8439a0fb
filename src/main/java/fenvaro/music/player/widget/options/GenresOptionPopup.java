package fenvaro.music.player.widget.options;

import android.content.Context;
import android.view.View;

import app.callback.FragmentCallbacks;

/**
 * The menu of a genre item.
 */
public class GenresOptionPopup {

    private final Context context;
    private FragmentCallbacks listener;
    private FragmentCallbacks windowCallback;
    private long id;
    private int position;
    private String name;

    public GenresOptionPopup(Context context) {
        this.context = context;
    }

    public void setListener(FragmentCallbacks listener) {
        this.listener = listener;
    }

    public void setCallback(FragmentCallbacks windowCallback) {
        this.windowCallback = windowCallback;
    }

    public void setGenre(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public void show(View anchor) {
    }
}
