package fenvaro.music.player.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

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

    @Override
    protected void convert(BaseViewHolder helper, AlbumInfo item) {
        helper.setText(R.id.item_title, item.name)
                .setText(R.id.item_subtitle, item.artist + " · " + item.songCount)
                .addOnClickListener(R.id.popup_menu);
    }
}
