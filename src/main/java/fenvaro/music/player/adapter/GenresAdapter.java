package fenvaro.music.player.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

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

    @Override
    protected void convert(BaseViewHolder helper, GenreItem item) {
        helper.setText(R.id.item_title, item.name).setText(R.id.item_subtitle, "")
                .addOnClickListener(R.id.popup_menu);
    }
}
