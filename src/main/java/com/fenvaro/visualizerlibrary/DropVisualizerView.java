package com.fenvaro.visualizerlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drop visualizer: one column of stacked cylinders per frequency band, as many as the band's
 * level, and a drop above each column that falls slowly from the last peak. Every column keeps at
 * least one cylinder, so silence shows a base row.
 */
public class DropVisualizerView extends View {

    private static final int BANDS = 24;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final float[] levels = new float[BANDS];
    private final float[] drops = new float[BANDS];
    private int cylinderHeight = 4;

    public DropVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    /** Height of one cylinder in dp. */
    public void setCylinderHeight(int height) {
        // Converted to pixels with the screen density at draw time.
        cylinderHeight = height;
        invalidate();
    }

    /**
     * Takes one FFT capture of android.media.audiofx.Visualizer (real and imaginary byte pairs)
     * and sets each band's level from 0 to 1.
     */
    public void updateFft(byte[] fft) {
        // Visualizer pair 0 holds the DC and Nyquist values, not a bin, so the bands start at bin
        // 1.
        int pairs = fft.length / 2;
        for (int band = 0; band < BANDS; band++) {
            // Bins 1 to pairs-1 are split evenly: with 1024 bytes (512 pairs), band 0 takes bins
            // 1-21 and band 1 takes bins 22-42.
            int from = 1 + band * (pairs - 1) / BANDS;
            // A short capture still gives every band at least one bin, and the divisor below is
            // never 0.
            int to = Math.max(from + 1, 1 + (band + 1) * (pairs - 1) / BANDS);
            float sum = 0;
            // Stops at the end of the array even when the band reaches past it.
            for (int k = from; k < to && 2 * k + 1 < fft.length; k++) {
                sum += (float) Math.hypot(fft[2 * k], fft[2 * k + 1]);
            }
            // The mean magnitude per bin, where 128 (a full byte) maps to 1, capped at 1.
            levels[band] = Math.min(1f, sum / (to - from) / 128f);
            // The drop falls 0.02 per capture and jumps up to any higher level.
            drops[band] = Math.max(levels[band], drops[band] - 0.02f);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One cylinder plus a 1 dp gap, in pixels.
        float step = (cylinderHeight + 1) * density;
        float width = getWidth() / (float) BANDS;
        int rows = (int) (getHeight() / step);
        for (int band = 0; band < BANDS; band++) {
            float left = band * width + width * 0.15f;
            float right = (band + 1) * width - width * 0.15f;
            // At least one cylinder, so silence shows the base row.
            int count = Math.max(1, Math.round(levels[band] * rows));
            paint.setColor(Color.rgb(0, 188, 212));
            for (int row = 0; row < count; row++) {
                float bottom = getHeight() - row * step;
                canvas.drawRect(left, bottom - cylinderHeight * density, right, bottom, paint);
            }
            paint.setColor(Color.WHITE);
            // The drop never sits below the top of its column: it takes the higher of the column
            // and the falling peak.
            float drop = getHeight() - Math.max(count, Math.round(drops[band] * rows)) * step;
            canvas.drawRect(left, drop - cylinderHeight * density, right, drop, paint);
        }
    }
}
