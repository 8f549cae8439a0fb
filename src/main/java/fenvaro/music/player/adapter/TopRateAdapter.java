package fenvaro.music.player.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import fenvaro.musiclibrary.music.model.Song;

import java.util.List;

/**
 * The adapter kind of the most played tracks; track lists only test for it.
 */
public abstract class TopRateAdapter extends BaseQuickAdapter<Song> {

    /**
     * Subclasses supply convert; this type adds nothing but itself.
     */
    protected TopRateAdapter(int layoutResId, List<Song> data) {
        super(layoutResId, data);
    }
}
