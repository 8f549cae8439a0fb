package fenvaro.music.player.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fenvaro.music.player.mode.SoundEffect;
import musicplayer.equalizer.bassboost.R;
import theme.compat.content.res.ResourceCompat;

import java.util.List;

/**
 * The sound effects' grid in the effect popup: each effect's name, the selected one in the accent
 * colour; the item with id -1 is "more".
 */
public class SoundEffectGridAdapter extends BaseQuickAdapter<SoundEffect> {

    /**
     * Rows come from layoutResId; data is the grid's list of effects.
     */
    public SoundEffectGridAdapter(int layoutResId, List<SoundEffect> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SoundEffect item) {
        TextView name = helper.getView(R.id.effect_name);
        // Any negative id shows the "more" label, whatever the effect's name holds.
        name.setText(item.getId() < 0 ? name.getContext().getString(R.string.more) : item.getName());
        // The colour is set on every bind because recycled holders keep their last colour.
        name.setTextColor(ResourceCompat.getColor(name.getContext(),
                item.isSelected() ? R.color.colorAccent : R.color.default_text_color));
    }

    @Override
    public long getItemId(int position) {
        // The row id is the effect's own id, not its position.
        return getItem(position).getId();
    }
}
