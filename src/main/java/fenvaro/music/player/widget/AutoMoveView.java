package fenvaro.music.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A label that floats beside a vertical band bar's thumb while it is dragged and shows the band's
 * gain in dB (progress 0..100 is -15..+15 dB).
 */
public class AutoMoveView extends AppCompatTextView {

    public AutoMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.INVISIBLE);
    }

    public void follow(SeekBar bar, boolean show) {
        // Progress 0 gives -15.0, 50 gives 0.0 and 100 gives 15.0, formatted in the default
        // locale.
        setText(String.format("%.1f", bar.getProgress() * 0.3f - 15));
        // Offset from the bar's middle: height 400 and progress 75 of 100 give -100, a quarter of
        // the height up.
        setTranslationY(bar.getHeight() * (0.5f - (float) bar.getProgress() / bar.getMax()));
        setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void stopFollow() {
        setVisibility(View.INVISIBLE);
    }
}
