/*
 * Exposes two R.style ids as constants of this class, for code that builds the dialogs.
 */
package app.res.ids;

import musicplayer.equalizer.bassboost.R;

/**
 * Style ids of the dialogs.
 */
public final class StyleIds {
    public static final int Promotion_Dialog_FullScreen = R.style.Promotion_Dialog_FullScreen;
    public static final int Theme_AppCompat_Light_Dialog_Alert = R.style.Theme_AppCompat_Light_Dialog_Alert;
}
