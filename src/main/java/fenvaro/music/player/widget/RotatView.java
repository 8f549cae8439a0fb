/*
 * Draws a round knob with a pointer line and turns it by touch. Each touch point's angle around
 * the center is mapped onto a degree from 0 to 332, clamped by setDegree, and redrawn by onDraw
 * from the same START offset, so pointer and finger line up. The listener hears every touch event
 * through onDegreeChanged and the lift through onValueChanged.
 */
package fenvaro.music.player.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A knob turned by touch through 332 degrees, from bottom left (0) clockwise to bottom right
 * (332). While it turns the listener hears onDegreeChanged; when the finger lifts, onValueChanged.
 */
public class RotatView extends View {
    /** Screen angle (clockwise from 3 o'clock) where degree 0 sits. */
    static final float START = 104;
    /**
     * 360 - 332 leaves a 28-degree dead zone; with START 104 it runs from 76 to 104 on screen,
     * centered on 90, straight down, since screen y grows downward.
     */
    static final float SWEEP = 332;

    public interface OnChangeListener {
        void onValueChanged(float degree);

        void onDegreeChanged(float degree);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Always within 0..SWEEP, because every write goes through setDegree.
     */
    private float degree;
    private int arc = 28;
    private OnChangeListener listener;

    public RotatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getDegree() {
        return degree;
    }

    public void setDegree(float degree) {
        this.degree = Math.max(0, Math.min(SWEEP, degree));
        invalidate();
    }

    /** The inset of the knob inside its view, in dp. */
    public void setArc(int arc) {
        this.arc = arc;
        invalidate();
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // atan2 with y pointing down gives the clockwise angle from 3 o'clock, in -180..180.
        float a = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        // Java's % keeps the sign, so adding 720 before the second % brings any result into
        // 0..360; a touch at 12 o'clock gives a = -90, then -194 % 360 = -194, +720 = 526, % 360 =
        // 166, half of SWEEP.
        float d = ((a - START) % 360 + 720) % 360;
        // A touch in the dead zone snaps to the nearer end: d up to 346 gives 332, above 346 gives
        // 0; straight down (a = 90, d = 346) gives 332.
        setDegree(d > SWEEP ? (d > SWEEP + (360 - SWEEP) / 2 ? 0 : SWEEP) : d);
        if (listener != null) {
            listener.onDegreeChanged(degree);
            // Only ACTION_UP reports a final value; down, move and cancel report just the degree.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                listener.onValueChanged(degree);
            }
        }
        // Returning true for the down event keeps the move and up events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The inset is in dp, so it is scaled by density to pixels; half of it comes off the
        // radius.
        float r = Math.min(getWidth(), getHeight()) / 2f - arc * getResources().getDisplayMetrics().density / 2;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setColor(isEnabled() ? 0xFF505A64 : 0xFF33383D);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(isEnabled() ? Color.WHITE : Color.GRAY);
        paint.setStrokeWidth(r / 6);
        // The pointer runs from 30% to 90% of the radius along START + degree, the mapping
        // onTouchEvent inverts.
        double rad = Math.toRadians(START + degree);
        canvas.drawLine(cx + (float) Math.cos(rad) * r * 0.3f, cy + (float) Math.sin(rad) * r * 0.3f,
                cx + (float) Math.cos(rad) * r * 0.9f, cy + (float) Math.sin(rad) * r * 0.9f, paint);
    }
}
