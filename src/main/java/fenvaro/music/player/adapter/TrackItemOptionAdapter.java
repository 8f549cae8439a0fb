/*
 * Binds each OptionItem's name to its tile's option_name text.
 */
package fenvaro.music.player.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fenvaro.music.player.mode.OptionItem;
import musicplayer.equalizer.bassboost.R;

import java.util.List;

/**
 * The option tiles of a track's popup.
 */
public class TrackItemOptionAdapter extends BaseQuickAdapter<OptionItem> {

    public TrackItemOptionAdapter(int layoutResId, List<OptionItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OptionItem item) {
        helper.setText(R.id.option_name, item.getName());
    }

    @Override
    public long getItemId(int position) {
        // Reports the option's own id instead of its position, so two options sharing an id report
        // the same item id.
        return getItem(position).getId();
    }
}
