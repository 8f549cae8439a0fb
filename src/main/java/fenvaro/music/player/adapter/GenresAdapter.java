package fenvaro.music.player.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.ArtworkUriFactory;
import fenvaro.musiclibrary.music.model.GenreItem;
import musicplayer.equalizer.bassboost.R;

import java.util.List;

/**
 * Genre rows (list) or cells (grid): name and the menu button.
 */
public class GenresAdapter extends BaseQuickAdapter<GenreItem> {

    public GenresAdapter(int layoutResId, List<GenreItem> data, int viewMode) {
        super(layoutResId, data);
    }

    /** The item's id, so that a redrawn row keeps its holder (the header has none). */
    @Override
    public long getItemId(int position) {
        // Positions count the header rows; e.g. with one header, position 3 is the data's item 2.
        GenreItem item = getItem(position - getHeaderLayoutCount());
        return item == null ? RecyclerView.NO_ID : item.id;
    }

    @Override
    protected void convert(BaseViewHolder helper, GenreItem item) {
        // Genres use artwork type 3, as the album rows do.
        ArtworkUriFactory.showArtwork(helper.getView(R.id.album_popup_menu), 3, item.id);
        // The subtitle is set empty so a reused row keeps no old text.
        helper.setText(R.id.item_title, item.name).setText(R.id.item_subtitle, "")
                .addOnClickListener(R.id.popup_menu);
    }
}
