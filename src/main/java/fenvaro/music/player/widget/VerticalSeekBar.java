/*
 * Turns a horizontal SeekBar upright. Measure and size hooks swap width and height so the parent
 * class lays out a bar as long as the view is tall, and onDraw rotates the canvas so it draws
 * upward. Touches are handled here, mapping y to progress, and the kept listener gets the start
 * and stop calls itself.
 */
package fenvaro.music.player.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A SeekBar standing upright: the bottom is 0, the top is max.
 */
public class VerticalSeekBar extends AppCompatSeekBar {
    /**
     * Kept so onTouchEvent can call start and stop tracking, which it would otherwise not reach.
     */
    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        listener = l;
        super.setOnSeekBarChangeListener(l);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapped sizes make the parent lay out its track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured with the specs swapped, then the result is swapped back so the view comes out
        // tall and narrow.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // After rotate(-90) a drawn point (x, y) lands at (y, -x); translating by -height moves
        // the track back into view, with x = 0 (progress 0) at the bottom and x = height at the
        // top.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Runs the swapped size hook again with the current size after each progress change.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down falls through so the first touch also moves the thumb.
                if (listener != null) listener.onStartTrackingTouch(this);
                // fall through
            case MotionEvent.ACTION_MOVE:
                setProgressFromUser(event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel set the last position before tracking stops.
                setProgressFromUser(event.getY());
                if (listener != null) listener.onStopTrackingTouch(this);
                break;
        }
        return true;
    }

    private void setProgressFromUser(float y) {
        // y = 0 (top) gives max and y = height gives 0; with max 100, height 400 and y 100, 100 *
        // 0.75 = 75. Touches dragged past either edge are clamped to 0..max.
        int p = Math.round(getMax() * (1 - y / getHeight()));
        setProgress(Math.max(0, Math.min(getMax(), p)));
    }
}
