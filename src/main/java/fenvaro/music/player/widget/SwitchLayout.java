/*
 * An ON/OFF switch drawn as text on a colored background. Taps and code both go through
 * setChecked, which stores the state, redraws it, then calls the one callback method the type
 * selects, passing whether a user made the change. Without a callback the switch still changes and
 * redraws.
 */
package fenvaro.music.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.equalizer.core.callback.EqSwitchCallback;

/**
 * An on/off switch. A tap toggles it; each change, by tap or from code, is passed to the callback
 * method that its type names.
 */
public class SwitchLayout extends AppCompatTextView implements View.OnClickListener {
    private int type;
    private boolean checked;
    private EqSwitchCallback callback;

    public SwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
        show();
    }

    /** 1 equalizer, 2 rotate, 3 reverse, 4 timbre, 5 balance, 6 gain (volume), 7 pitch. */
    public void setType(int type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnEqSwitchCallBack(EqSwitchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // A tap flips the stored state and marks the change as from the user.
        setChecked(!checked, true);
    }

    public void setChecked(boolean on, boolean fromUser) {
        // State and look change before the callback check, so a switch with no callback still
        // toggles.
        checked = on;
        show();
        if (callback == null) {
            return;
        }
        // Every call notifies, even when on equals the old state; a type outside 1..7, including
        // the default 0, notifies nobody.
        switch (type) {
            case 1: callback.onEqualizerSwitch(on, fromUser); break;
            case 2: callback.onRotateSwitch(on, fromUser); break;
            case 3: callback.onReverseSwitch(on, fromUser); break;
            case 4: callback.onTimbreSwitch(on, fromUser); break;
            case 5: callback.onBalanceSwitch(on, fromUser); break;
            case 6: callback.onGainSwitch(on, fromUser); break;
            case 7: callback.onPitchSwitch(on, fromUser); break;
        }
    }

    private void show() {
        setText(checked ? "ON" : "OFF");
        setBackgroundColor(checked ? 0xFF2E9BFF : 0xFF555555);
    }
}
