package fenvaro.music.player.widget.options;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import app.callback.FragmentCallbacks;

/**
 * A popup shown at the bottom of the screen; the window of the list behind it is dimmed while it
 * is shown, through the list's callback.
 */
public class BasePopup extends PopupWindow {

    protected FragmentCallbacks windowCallback;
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
        if (windowCallback != null) windowCallback.setWindowAlpha(0.5f);
    }

    /** Called when the popup is dismissed. */
    protected void onRelease() {
    }
}
