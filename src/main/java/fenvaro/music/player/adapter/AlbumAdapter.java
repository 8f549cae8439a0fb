package fenvaro.music.player.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.ArtworkUriFactory;
import fenvaro.music.player.mode.AlbumInfo;
import musicplayer.equalizer.bassboost.R;

import java.util.List;

/**
 * Album rows (list) or cells (grid): name, artist and track count, and the menu button.
 */
public class AlbumAdapter extends BaseQuickAdapter<AlbumInfo> {

    public AlbumAdapter(int layoutResId, List<AlbumInfo> data, int viewMode) {
        super(layoutResId, data);
    }

    /** The item's id, so that a redrawn row keeps its holder (the header has none). */
    @Override
    public long getItemId(int position) {
        // Positions count the header rows; e.g. with one header, position 3 is the data's item 2.
        AlbumInfo item = getItem(position - getHeaderLayoutCount());
        return item == null ? RecyclerView.NO_ID : item.id;
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumInfo item) {
        // Albums use artwork type 3, shown in the album_popup_menu view.
        ArtworkUriFactory.showArtwork(helper.getView(R.id.album_popup_menu), 3, item.id);
        // The subtitle reads e.g. "Artist · 12", the artist and the track count.
        helper.setText(R.id.item_title, item.name)
                .setText(R.id.item_subtitle, item.artist + " · " + item.songCount)
                .addOnClickListener(R.id.popup_menu);
    }
}
