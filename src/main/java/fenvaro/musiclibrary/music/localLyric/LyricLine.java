package fenvaro.musiclibrary.music.localLyric;

/**
 * One timed line of an LRC lyric: its time in milliseconds, its tag text ("01:23.45") and its text.
 */
public class LyricLine {

    /**
     * The tag text as written, not rebuilt from time.
     */
    public String timeLabel;
    private final long time;
    /**
     * May be null, as it is for the parser's tag-only entries.
     */
    private final String text;

    public LyricLine(long time, String timeLabel, String text) {
        this.time = time;
        this.timeLabel = timeLabel;
        this.text = text;
    }

    public long getTime() {
        return time;
    }

    public String getText() {
        return text;
    }
}
