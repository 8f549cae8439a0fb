package app.music.player.util;

import android.view.View;

/**
 * Ids of views built in code.
 */
public class ViewIds {

    /** The one-line lyric view of the now-playing page. */
    public static final int lyricViewId = View.generateViewId();
}
