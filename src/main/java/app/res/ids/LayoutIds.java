/*
 * Exposes two R.layout ids as constants of this class, for dialog code to reference.
 */
package app.res.ids;

import musicplayer.equalizer.bassboost.R;

/**
 * Layout ids of the dialogs.
 */
public final class LayoutIds {
    public static final int layout_dialog_rewarded_video = R.layout.layout_dialog_rewarded_video;
    public static final int layout_dialog_update = R.layout.layout_dialog_update;
}
