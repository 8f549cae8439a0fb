/*
 * Clips the drawn image to a pie wedge from the view's centre, redrawn whenever setDegree stores a
 * new angle; setEnabled only changes the image's alpha.
 */
package fenvaro.music.player.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows its image (a ring) only over the knob's arc, from degree 0 to the degree set; a disabled
 * arc is dimmed.
 */
public class ArcProgressView extends AppCompatImageView {
    private final Path clip = new Path();
    private float degree;

    public ArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDegree(float degree) {
        this.degree = degree;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled arc is drawn at 90 of 255 alpha.
        setImageAlpha(enabled ? 255 : 90);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.max(cx, cy);
        clip.reset();
        clip.moveTo(cx, cy);
        // The wedge starts at RotatView.START and sweeps clockwise by degree, capped at 360 for a
        // full circle; for example, 90 shows a quarter of the ring.
        clip.arcTo(new RectF(cx - r, cy - r, cx + r, cy + r), RotatView.START, Math.min(degree, 360));
        clip.close();
        // save and restore keep the clip from reaching later drawing.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
