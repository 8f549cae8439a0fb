package core.library.music.util;

import android.content.Context;

import app.callback.FragmentCallbacks;
import core.library.music.callback.SongCallback;

/**
 * A track's actions from its popup: its artist's page, sharing, its details.
 */
public class DurationFormatter {

    public static void openArtistPage(Context context, String path) {
    }

    public static void shareSongs(Context context, String title, long[] ids, int accentColor, int textColor,
                                  int hintColor, FragmentCallbacks listener) {
    }

    public static void showSongDetail(Context context, String path, String title, String artist, String album,
                                      String genre, int year, int backgroundColor, int titleColor, int textColor,
                                      boolean flag, SongCallback callback) {
    }
}
