package app.library.lyric.dialog;

import android.app.Activity;

/**
 * The lyric search of a song, opened by the "click to find lyric" prompt and the lrc button of the
 * lyric pages. Only its call is here; the search and its dialog come with the lyric search work.
 */
public class LyricSearchDialog {

    public static void show(Activity activity, long id, String title, String album, long albumId,
                            long duration, String artist, String path, int year, String genre,
                            int mode, int accentColor, int grayColor, int textColor, boolean dark) {
    }
}
