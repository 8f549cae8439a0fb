package app.music.player.callback;

/**
 * The lyric listener: LyricPresenter tells its page that lyric lines are shown, whether a load
 * found lines, and that the user asked to find a lyric.
 */
public interface LyricListener {

    void onLyricShown();

    /**
     * False when the load found no lyric lines to show.
     */
    void onLyricLoaded(boolean loaded);

    void onFindLyric();
}
