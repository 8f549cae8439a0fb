/*
 * Draws one stroked line through ten points; setBandValue stores a bar's position and invalidates,
 * and onDraw rebuilds the path from scratch each time.
 */
package fenvaro.music.player.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The equalizer curve through the ten band bars' positions (0..100 each, 50 is flat).
 */
public class CmEQView extends View {
    private final int[] values = {50, 50, 50, 50, 50, 50, 50, 50, 50, 50};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public CmEQView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF2E9BFF);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /** band runs 1..10. */
    public void setBandValue(int band, int progress) {
        // Band 1 is index 0; a band outside 1..10 throws ArrayIndexOutOfBoundsException.
        values[band - 1] = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        float step = getWidth() / 10f;
        for (int i = 0; i < values.length; i++) {
            // Each point sits at the centre of its tenth of the width, with 100 at the top and 0
            // at the bottom; on a 1000 by 200 view, band 1 at 75 is drawn at (50, 50).
            float x = step * (i + 0.5f), y = getHeight() * (1 - values[i] / 100f);
            if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        canvas.drawPath(path, paint);
    }
}
