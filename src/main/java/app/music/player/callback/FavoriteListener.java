package app.music.player.callback;

/**
 * Told by FavoriteHelper whether the current song is a favorite and how a toggle ended:
 * 0 added, 2 removed, -1 error.
 */
public interface FavoriteListener {

    /**
     * Also called with false when nothing is playing.
     */
    void setFavorite(boolean favorite);

    void onFavoriteResult(int result);
}
