package fenvaro.music.player.widget.options;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.callback.FragmentCallbacks;
import app.dialog.TipDialog;
import fenvaro.musiclibrary.music.model.Song;
import musicplayer.equalizer.bassboost.R;

import java.util.List;

/**
 * A popup shown at the bottom of the screen; the window of the list behind it is dimmed while it
 * is shown, through the list's callback. The item menus list their options under the item.
 */
public class BasePopup extends PopupWindow {

    /**
     * Dims the window behind while the popup shows and restores it on dismiss; null skips both.
     */
    protected FragmentCallbacks windowCallback;
    /**
     * Used without a null check by addToQueue and the artwork dialog, so it must be set before an
     * option is tapped.
     */
    protected FragmentCallbacks listener;
    protected long id;
    protected int position;
    protected String name;
    /**
     * Registered in setOptions, so the alpha comes back to 1 and onRelease runs only for popups
     * built that way.
     */
    protected final OnDismissListener dismissListener = () -> {
        if (windowCallback != null) windowCallback.setWindowAlpha(1f);
        onRelease();
    };

    public BasePopup(Context context) {
        super(context);
    }

    public void setActivityCallback(FragmentCallbacks callback) {
        windowCallback = callback;
    }

    /** Dims the window behind; subclasses show the popup. */
    public void showAtBottom(View anchor) {
        // Dims only; the popup is not shown here.
        if (windowCallback != null) windowCallback.setWindowAlpha(0.5f);
    }

    /** Called when the popup is dismissed. */
    protected void onRelease() {
    }

    /** Shows the popup (an item menu under the anchor), the window behind dimmed. */
    public void show(View anchor) {
        // The dim goes first, then the list opens under the anchor.
        showAtBottom(anchor);
        showAsDropDown(anchor);
    }

    /** The item the menu acts on. */
    public void setItem(long id, int position, String name) {
        this.id = id;
        this.position = position;
        this.name = name;
    }

    /** Makes the popup a list of the options of arrayRes; a tap closes it and runs onOption. */
    protected void setOptions(Context context, int arrayRes) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        String[] options = context.getResources().getStringArray(arrayRes);
        for (int i = 0; i < options.length; i++) {
            TextView option = new TextView(context);
            option.setText(options[i]);
            option.setTextColor(Color.BLACK);
            option.setPadding(40, 24, 40, 24);
            // A copy of i for the click lambda, so each option keeps its own index.
            int index = i;
            option.setOnClickListener(v -> {
                // Dismissed before the option runs, so the dim is gone before any dialog it opens.
                dismiss();
                onOption(context, index);
            });
            list.addView(option);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Set so that outside touches and the back key close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOnDismissListener(dismissListener);
    }

    /** The option at index of the list was tapped. */
    protected void onOption(Context context, int index) {
    }

    /** Adds the songs to the queue through the list's listener. */
    protected void addToQueue(List<Song> songs) {
        // One callback per song, in the order of the list; an empty list adds nothing.
        for (Song song : songs) listener.onAddToQueue(song.id);
    }

    /**
     * The artwork dialog of an item of this type: search online (the name as query), restore the
     * default, or choose from the gallery.
     */
    protected void showArtworkDialog(Context context, int type) {
        TipDialog tipDialog = new TipDialog(context, context.getString(R.string.button1), context.getString(R.string.button2),
                context.getString(R.string.button3), context.getString(R.string.artist_work), context.getString(R.string.artist_work_tip),
                context.getColor(R.color.colorAccent), context.getColor(R.color.color_bbb), context.getColor(R.color.white), false, true);
        tipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tipDialog.show();
        // Button 1 searches online with name, button 2 restores the default with a null artwork,
        // and button 3 picks from the gallery; each closes the dialog.
        tipDialog.setCallback(new TipDialog.TipCallback() {
            @Override
            public void onButton1Click() {
                listener.onArtworkChosen(position, id, type, name);
                tipDialog.dismiss();
            }

            @Override
            public void onButton2Click() {
                listener.onArtworkLoaded(position, id, type, null);
                tipDialog.dismiss();
            }

            @Override
            public void onButton3Click() {
                listener.onChooseArtwork(id, position);
                tipDialog.dismiss();
            }
        });
    }
}
