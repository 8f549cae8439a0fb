package app.music.player.util;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Intents of the pickers.
 */
public class PickerIntents {

    /** Picks songs of the media store (type 0) to add to a list. */
    public static Intent createIntent(Context context, int type, int themeId, boolean multiple) {
        // The picker is asked for audio items; EXTRA_ALLOW_MULTIPLE lets it return several at
        // once.
        return new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
    }
}
