package music.player.app.dialog.popup;

import android.content.Context;

import app.callback.FragmentCallbacks;
import fenvaro.music.player.widget.menu.ItemPopupWindow;

/**
 * The menu behind an artist row's album button (artwork type 3); its listener also dims the
 * window.
 */
public class ArtistPopupMenu extends ItemPopupWindow {

    public ArtistPopupMenu(Context context, int type) {
        super(context, type);
    }

    @Override
    public void setMenuListener(FragmentCallbacks listener) {
        // The same listener also takes the dim and the restore on dismiss.
        super.setMenuListener(listener);
        setWindowListener(listener);
    }
}
