package fenvaro.music.player.widget;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image drawn in place of text, on the text's baseline.
 */
public class TextImageSpan extends ImageSpan {

    /**
     * ALIGN_BASELINE sets the drawable's bottom on the baseline, not the descent.
     */
    public TextImageSpan(Drawable drawable) {
        super(drawable, ALIGN_BASELINE);
    }
}
