package fenvaro.music.player.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.ArtworkUriFactory;
import fenvaro.music.player.mode.Artist;
import music.player.app.listener.MediaActionListener;
import musicplayer.equalizer.bassboost.R;

import java.util.List;

/**
 * Artist rows (list) or cells (grid): name, album and track counts, the menu button and the artwork (album menu); a tap
 * on a row goes to the MediaActionListener.
 */
public class ArtistAdapter extends BaseQuickAdapter<Artist> {

    private MediaActionListener listener;

    public ArtistAdapter(int layoutResId, List<Artist> data, int viewMode) {
        super(layoutResId, data);
    }

    public void setOnArtistClickListener(MediaActionListener listener) {
        this.listener = listener;
    }

    /** The item's id, so that a redrawn row keeps its holder (the header has none). */
    @Override
    public long getItemId(int position) {
        // Positions count the header rows; e.g. with one header, position 3 is the data's item 2.
        Artist item = getItem(position - getHeaderLayoutCount());
        return item == null ? RecyclerView.NO_ID : item.id;
    }

    @Override
    protected void convert(BaseViewHolder helper, Artist item) {
        // Artists use artwork type 2.
        ArtworkUriFactory.showArtwork(helper.getView(R.id.album_popup_menu), 2, item.id);
        helper.setText(R.id.item_title, item.name)
                .setText(R.id.item_subtitle, item.albumCount + " / " + item.trackCount)
                .addOnClickListener(R.id.popup_menu)
                .addOnClickListener(R.id.album_popup_menu);
        // The row's listener is set on every bind, so a reused holder always passes its current
        // item; with no listener set, a tap does nothing.
        helper.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onArtistClick(helper, item);
        });
    }
}
