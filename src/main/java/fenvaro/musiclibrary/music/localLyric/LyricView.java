/*
 * Draws a list of timed lines centred on the current index and lets a finger drag them. Drawing,
 * touch handling and TouchHandler share index, offset, touching and touchIndex: onTouchEvent moves
 * offset and picks touchIndex, onDraw places every line from index and offset, and reset, posted
 * when the finger lifts, clears touching and offset. setOnLyricListener must be called before a
 * non-empty list is touched, because every touch calls the listener without a null check.
 */
package fenvaro.musiclibrary.music.localLyric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-page lyric: the lines are drawn centred on the current line, which is highlighted. A touch
 * picks the line under the finger and a drag scrolls the lines; the listener hears of both, and
 * three seconds after the finger lifts the view goes back to following playback. With no lines it
 * shows a single text (loading, no track).
 */
public class LyricView extends View {

    public boolean touching;
    /**
     * Starts at -1 so the first setIndex(0) is not ignored; clear() resets index but leaves this
     * value, so a later setIndex with the same value changes nothing.
     */
    public int lastIndex = -1;
    public final TouchHandler touchHandler = new TouchHandler();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Distance between baselines, twice the text size: 16sp at a scaledDensity of 2 gives 32 px
     * text and 64 px lines.
     */
    private final float lineHeight;
    private List<LyricLine> lines = new ArrayList<>();
    private String text = "";
    private int index;
    private int touchIndex = -1;
    /**
     * Pixels the lines are dragged by, added to every line's y; it is kept after the finger lifts
     * until reset sets it back to 0.
     */
    private float offset;
    private float downY;
    /**
     * Offset at ACTION_DOWN, so a new drag within the three seconds continues from where the last
     * one left the lines.
     */
    private float downOffset;
    private int touchColor = Color.WHITE;
    private int highlightColor = Color.YELLOW;
    private int normalColor = Color.GRAY;
    private LyricTouchListener listener;

    public LyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        lineHeight = paint.getTextSize() * 2;
    }

    public void setOnLyricListener(LyricTouchListener listener) {
        this.listener = listener;
    }

    public void setColors(int touch, int highlight, int normal) {
        touchColor = touch;
        highlightColor = highlight;
        normalColor = normal;
        invalidate();
    }

    public void setLyricList(List<LyricLine> list) {
        lines = list;
        text = "";
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /** Moves the highlight to the line; an index equal to lastIndex changes nothing. */
    public void setIndex(int index) {
        if (index != lastIndex) {
            lastIndex = index;
            this.index = index;
            invalidate();
        }
    }

    public void refresh() {
        invalidate();
    }

    public int getTouchIndex() {
        return touchIndex;
    }

    public void clear() {
        lines = new ArrayList<>();
        text = "";
        index = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getHeight() / 2f;
        if (lines.isEmpty()) {
            paint.setColor(normalColor);
            canvas.drawText(text, getWidth() / 2f, centre, paint);
            return;
        }
        for (int i = 0; i < lines.size(); i++) {
            // Line i sits (i - index) lines from the centre: centre 400, lineHeight 64, index 5, i
            // 7 and offset -30 give 400 + 128 - 30 = 498.
            float y = centre + (i - index) * lineHeight + offset;
            if (y < -lineHeight || y > getHeight() + lineHeight) {
                continue;
            }
            // While touching, the touched line's colour wins over the highlight of the current
            // line.
            paint.setColor(touching && i == touchIndex ? touchColor : i == index ? highlightColor : normalColor);
            canvas.drawText(lines.get(i).getText(), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lines.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Drops a reset still pending from an earlier lift, so it cannot end this new
                // touch.
                touchHandler.removeCallbacksAndMessages(null);
                touching = true;
                downY = event.getY();
                downOffset = offset;
                listener.onTouchStart();
                touchLine(event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                offset = downOffset + event.getY() - downY;
                touchLine(event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Touching stays true for these 3000 ms, so the touched line stays marked and the
                // lines stay where the drag left them.
                touchHandler.postDelayed(touchHandler::reset, 3000);
                performClick();
                break;
        }
        invalidate();
        return true;
    }

    private void touchLine(float y) {
        int i = index + Math.round((y - getHeight() / 2f - offset) / lineHeight);
        touchIndex = Math.max(0, Math.min(lines.size() - 1, i));
        listener.onTouchLine(touchIndex);
    }

    /**
     * Ends a touch: the scroll goes back to the current line and the listener hears the end.
     */
    public class TouchHandler extends Handler {

        TouchHandler() {
            // Bound to the main looper so reset runs on the UI thread, where invalidate may be
            // called.
            super(Looper.getMainLooper());
        }

        public void reset() {
            removeCallbacksAndMessages(null);
            touching = false;
            offset = 0;
            listener.onTouchEnd();
            invalidate();
        }
    }
}
