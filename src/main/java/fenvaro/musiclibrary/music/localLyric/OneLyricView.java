package fenvaro.musiclibrary.music.localLyric;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

/**
 * One-line lyric: shows the text of the current line of its list.
 */
public class OneLyricView extends AppCompatTextView {

    /**
     * The colour set by applyTextStyle.
     */
    private final int highlightColor;
    private List<LyricLine> lines;

    /**
     * The three sizes (start padding, end padding, minimum height, in px) and the colour of the
     * current line.
     */
    public OneLyricView(Context context, int paddingStart, int paddingEnd, int minHeight, int highlightColor) {
        super(context);
        this.highlightColor = highlightColor;
        setPadding(paddingStart, 0, paddingEnd, 0);
        setMinHeight(minHeight);
    }

    /** Single line in the highlight colour. */
    public void applyTextStyle() {
        // Not done in the constructor; callers apply the style themselves.
        setSingleLine(true);
        setTextColor(highlightColor);
    }

    public void setLyricList(List<LyricLine> list) {
        lines = list;
    }

    public void setIndex(int index) {
        // No list or an index out of range keeps the current text.
        if (lines != null && index >= 0 && index < lines.size()) {
            setText(lines.get(index).getText());
        }
    }

    public void clear() {
        // Later setIndex calls are ignored until a new list is set.
        lines = null;
        setText("");
    }
}
