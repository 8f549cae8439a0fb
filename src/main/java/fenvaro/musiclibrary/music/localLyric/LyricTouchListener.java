package fenvaro.musiclibrary.music.localLyric;

/**
 * Told by LyricView when a touch starts, moves onto a line and ends.
 */
public interface LyricTouchListener {

    /**
     * Sent on down only while lines are shown.
     */
    void onTouchStart();

    /**
     * Sent three seconds after the finger lifts.
     */
    void onTouchEnd();

    /**
     * The index is clamped to the list.
     */
    void onTouchLine(int index);
}
