package fenvaro.music.player.widget.options;

import android.content.Context;
import android.view.View;

import app.callback.FragmentCallbacks;

/**
 * The menu of an album item (type 3).
 */
public class OptionsMenu {

    private final Context context;
    private FragmentCallbacks listener;
    private FragmentCallbacks windowCallback;
    private long id;
    private int position;
    private String name;

    public OptionsMenu(Context context, int type) {
        this.context = context;
    }

    public void setActionListener(FragmentCallbacks listener) {
        this.listener = listener;
    }

    public void setWindowCallback(FragmentCallbacks windowCallback) {
        this.windowCallback = windowCallback;
    }

    public void bind(long id, int position, String name) {
        this.id = id;
        this.position = position;
        this.name = name;
    }

    public void show(View anchor) {
    }
}
