package music.player.app.listener;

import com.chad.library.adapter.base.BaseViewHolder;

import fenvaro.music.player.mode.Artist;

/**
 * Taps on the rows of the artists list.
 */
public interface MediaActionListener {

    /**
     * The view holder of the tapped row is passed with its artist.
     */
    void onArtistClick(BaseViewHolder viewHolder, Artist artist);
}
