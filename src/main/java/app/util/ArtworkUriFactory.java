package app.util;

import android.content.Context;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.player.PlayerController;

/**
 * Artwork of the list items (albums, artists, playlists, tracks): a chosen image is kept per item
 * type and id, and the item's row is redrawn.
 */
public class ArtworkUriFactory {

    /** Redraws the row of a data position, the header rows counted in. */
    public static void refreshArtwork(BaseQuickAdapter adapter, int position, long id) {
        if (adapter != null && position >= 0) {
            adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
        }
    }

    /** Keeps uri as the artwork of item id of this type (2 artist, 3 album, 7/8 playlist track, 10 artist track). */
    public static void applyArtwork(Context context, int position, long id, int type, String uri) {
        context.getSharedPreferences("artwork", Context.MODE_PRIVATE).edit()
                .putString(type + "_" + id, uri).apply();
    }

    /** The media store's cover of a track; the queue position does not change it. */
    public static String forTrack(int type, long trackId, int queuePosition) {
        return "content://media/external/audio/media/" + trackId + "/albumart";
    }

    /** Opens the system picker for an image for item id of this type. */
    public static void chooseArtwork(Context context, long id, int position, int type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The effects changed for the playing track: the session's equalizer follows the stored settings. */
    public static void notifyEffectChanged(int type, long trackId, int audioSessionId, PlayerSettings settings) {
        PlayerController.setEqualizerEnabled(settings.isEqualizerEnabled());
        PlayerController.commitBands();
    }
}
