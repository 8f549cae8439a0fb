package fenvaro.music.player.visualizer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The optional spectrum view of the visualizer page; SpectrumFragment releases it with the page.
 */
public class SpectrumView extends View {

    public SpectrumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Drops the view's drawing state with the page. */
    public void release() {
        // A null background drops this view's hold on its background drawable.
        setBackground(null);
    }
}
