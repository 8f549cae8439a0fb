package fenvaro.music.player.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fenvaro.musiclibrary.music.model.PlaylistItem;
import musicplayer.equalizer.bassboost.R;

import java.util.List;

/**
 * Playlist rows (list) or cells (grid): name, track count (none for the built-in list) and the
 * menu button.
 */
public class PlaylistAdapter extends BaseQuickAdapter<PlaylistItem> {

    public PlaylistAdapter(int layoutResId, List<PlaylistItem> data, boolean hasFavorites, int viewMode) {
        super(layoutResId, data);
    }

    /** The item's id, so that a redrawn row keeps its holder (the header has none). */
    @Override
    public long getItemId(int position) {
        // Positions count the header rows; e.g. with one header, position 3 is the data's item 2.
        PlaylistItem item = getItem(position - getHeaderLayoutCount());
        return item == null ? RecyclerView.NO_ID : item.id;
    }

    @Override
    protected void convert(BaseViewHolder helper, PlaylistItem item) {
        helper.setText(R.id.item_title, item.name)
                .setText(R.id.item_subtitle, item.songCount < 0 ? "" : String.valueOf(item.songCount))
                .addOnClickListener(R.id.popup_menu);
    }
}
