package app.callback;

import fenvaro.musiclibrary.music.model.Song;

/**
 * What an item's popup asks of the list that opened it.
 */
public interface FragmentCallbacks {

    /** Dims (below 1) or restores (1) the window while the popup is shown. */
    void setWindowAlpha(float alpha);

    /** Adds the item with this id to the queue. */
    void onAddToQueue(long id);

    /** The artwork of the item at position was loaded or restored: its row is redrawn. */
    void onArtworkLoaded(int position, long id, int type, String uri);

    /** An artwork was chosen for the item at position: it is kept. */
    void onArtworkChosen(int position, long id, int type, String uri);

    /** The user wants to choose an artwork for the item. */
    void onChooseArtwork(long id, int position);

    /** A song's tags were edited. */
    void onSongUpdated(Song song);
}
