package fenvaro.music.player.widget.options;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import app.callback.ActivityCallback;

/**
 * A popup of the player screen. Its host follows it through callbacks (the effect list closed, all
 * effects asked for); dismissListener hands the dismiss on to onDismiss.
 */
public class BasePopupWindow extends PopupWindow {

    public ActivityCallback callbacks;
    /**
     * Subclasses must register this with setOnDismissListener; the constructor does not.
     */
    protected final OnDismissListener dismissListener = this::onDismiss;

    public BasePopupWindow(Context context) {
        super(context);
    }

    /** Called when the popup is dismissed. */
    protected void onDismiss() {
    }

    /** Subclasses show the popup at the anchor. */
    public void showAtAnchor(View anchor) {
    }
}
