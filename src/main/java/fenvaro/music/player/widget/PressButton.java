package fenvaro.music.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button of a group that stays pressed: its type names the effect it selects, and its
 * background tells pressed, pressed-but-disabled and released apart.
 */
public class PressButton extends AppCompatTextView {
    private int type;
    private boolean press;
    private boolean pressEnable = true;

    public PressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Draws the released look from the start.
        refresh();
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isPress() {
        return press;
    }

    /** A button pressed shows enabled while it is enabled. */
    public void setPress(boolean press) {
        this.press = press;
        // Pressing copies isEnabled into pressEnable; releasing leaves pressEnable as it was.
        if (press) pressEnable = isEnabled();
        refresh();
    }

    public void setPressEnable(boolean pressEnable) {
        this.pressEnable = pressEnable;
        refresh();
    }

    public void setPressState(boolean press, boolean pressEnable) {
        this.press = press;
        // Both are set as given, whatever isEnabled says.
        this.pressEnable = pressEnable;
        refresh();
    }

    public void setPressTextColor(int color) {
        setTextColor(color);
    }

    private void refresh() {
        // Released is dark grey whatever pressEnable is; pressed is blue while enabled and slate
        // while not.
        setBackgroundColor(!press ? Color.DKGRAY : pressEnable ? 0xFF2E9BFF : 0xFF4A6070);
    }
}
