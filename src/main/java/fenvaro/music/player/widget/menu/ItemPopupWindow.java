package fenvaro.music.player.widget.menu;

import android.content.Context;
import android.view.View;

import app.callback.FragmentCallbacks;

/**
 * The menu of an artist item (type 2).
 */
public class ItemPopupWindow {

    private final Context context;
    private FragmentCallbacks listener;
    private FragmentCallbacks windowCallback;
    private long id;
    private int position;
    private String name;

    public ItemPopupWindow(Context context, int type) {
        this.context = context;
    }

    public void setMenuListener(FragmentCallbacks listener) {
        this.listener = listener;
    }

    public void setWindowListener(FragmentCallbacks windowCallback) {
        this.windowCallback = windowCallback;
    }

    public void setItem(long id, int position, String name) {
        this.id = id;
        this.position = position;
        this.name = name;
    }

    public void show(View anchor) {
    }
}
