package fenvaro.music.player.adapter;

import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.callback.SelectModeListener;
import app.player.PlayerController;
import app.util.ArtworkUriFactory;
import fenvaro.musiclibrary.music.model.Song;
import musicplayer.equalizer.bassboost.R;

import java.util.List;

/**
 * Track rows (list) or cells (grid): title, artist and album, and the menu button. In
 * multi-select mode (PlayerController) the selected rows are tinted. sourceType tells the list
 * (2 artist tracks, 6 playlist) and id its playlist.
 */
public class TrackAdapter extends BaseQuickAdapter<Song> {

    private SelectModeListener callback;

    public TrackAdapter(int layoutResId, List<Song> data, int sourceType, long id, int viewMode) {
        super(layoutResId, data);
    }

    public void setCallback(SelectModeListener callback) {
        this.callback = callback;
    }

    /** Starts or ends multi-select mode for the list with this id. */
    public void setSelectMode(boolean selectMode, long id) {
        // Order: mode switched, selection cleared, listener told, then every row redrawn to show
        // or drop its tint.
        PlayerController.setMultiSelectMode(selectMode);
        PlayerController.clearSelection();
        if (callback != null) callback.onSelectModeChanged(selectMode);
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        PlayerController.toggleSelection(position);
    }

    /** Redraws the rows after a selection change; total is the list's size. */
    public void updateSelection(boolean all, int total) {
        notifyDataSetChanged();
    }

    /** The item's id, so that a redrawn row keeps its holder (the header has none). */
    @Override
    public long getItemId(int position) {
        // Adapter positions include the header; subtracting it gives the data index, and no item
        // there gives NO_ID.
        Song item = getItem(position - getHeaderLayoutCount());
        return item == null ? RecyclerView.NO_ID : item.id;
    }

    @Override
    protected void convert(BaseViewHolder helper, Song item) {
        ArtworkUriFactory.showArtwork(helper.getView(R.id.album_popup_menu), 7, item.id);
        // Data index without the header, the same index isSelected is asked about.
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        helper.setText(R.id.item_title, item.title)
                .setText(R.id.item_subtitle, item.artist + " · " + item.album)
                .addOnClickListener(R.id.popup_menu);
        // Always set, tinted or transparent, because recycled holders keep their last background.
        helper.itemView.setBackgroundColor(PlayerController.isMultiSelectMode()
                && PlayerController.isSelected(position) ? 0xFFFFE0B2 : Color.TRANSPARENT);
    }
}
