package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import app.callback.FragmentCallbacks;
import app.common.view.util.DensityUtils;
import app.lastfm.LastFmClient;
import app.lastfm.callback.ArtistListener;
import app.lastfm.model.ArtistName;
import app.lastfm.model.ImageList;
import app.player.PlayerController;
import app.player.core.util.ImageLoader;
import fenvaro.music.player.adapter.ArtistAdapter;
import fenvaro.music.player.adapter.TrackAdapter;
import musiclib.loader.SongLoader;
import musicplayer.equalizer.bassboost.R;
import okio.BufferedSink;
import okio.Okio;

/**
 * Artwork of the list items (albums, artists, genres, tracks): a chosen image is kept per item
 * type and id, and the item's row is redrawn.
 */
public class ArtworkUriFactory {

    /** The request code of the image picker, and the item it chooses for. */
    public static final int PICK_ARTWORK = 1030;
    /**
     * The picked item lives in these static fields between chooseArtwork and onArtworkPicked; a
     * second chooseArtwork before the result overwrites them.
     */
    public static int pickType;
    private static long pickId;
    private static int pickPosition;

    private static SharedPreferences kept(Context context) {
        // One preferences file for every item type; key() keeps the entries apart.
        return context.getSharedPreferences("artwork", Context.MODE_PRIVATE);
    }

    /** Tracks (types 7, 8 and 10) keep one artwork whatever list shows them. */
    private static String key(int type, long id) {
        // Type 8, id 42 gives "7_42", the same as types 7 and 10; type 2, id 42 stays "2_42".
        return (type >= 7 ? 7 : type) + "_" + id;
    }

    /** Shows in view the artwork kept for item id of this type, else the placeholder. */
    public static void showArtwork(ImageView view, int type, long id) {
        // A 72 dp square, converted to pixels for the loader.
        int size = DensityUtils.dpToPx(view.getContext(), 72);
        ImageLoader.load(kept(view.getContext()).getString(key(type, id), null),
                view.getContext().getDrawable(R.drawable.library_item_art), view, size, size, bitmap -> { });
    }

    /**
     * Restores the default artwork of the item: the kept one is removed and its row redrawn (a data
     * position, the header rows counted in).
     */
    public static void refreshArtwork(BaseQuickAdapter adapter, int position, long id) {
        // The type comes from the adapter class: artists 2, tracks 7, anything else (null
        // included) 3.
        int type = adapter instanceof ArtistAdapter ? 2 : adapter instanceof TrackAdapter ? 7 : 3;
        kept(AppContext.getContext()).edit().remove(key(type, id)).apply();
        // A null adapter or a negative position still clears the kept artwork; only the redraw is
        // skipped.
        if (adapter != null && position >= 0) {
            // Data position 5 with one header row redraws adapter row 6.
            adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
        }
    }

    /**
     * Keeps uri (a picked image) as the artwork of item id of this type (2 artist, 3 album, 7/8
     * playlist track, 10 artist track). Any other text is the item's name from "Search online".
     */
    public static void applyArtwork(Context context, int position, long id, int type, String uri) {
        if (uri.startsWith("content:") || uri.startsWith("file:")) {
            // The application context, because the lookup and the broadcast can outlast the screen
            // that asked.
            keep(context.getApplicationContext(), position, id, type, uri);
        } else {
            searchArtwork(context.getApplicationContext(), position, id, type, uri);
        }
    }

    private static void keep(Context context, int position, long id, int type, String uri) {
        kept(context).edit().putString(key(type, id), uri).apply();
        // The action must match the receiver of that list; types 7 and any unlisted type go to
        // "playlist_track", which TrackListFragment listens for.
        String list = type == 2 ? "artist" : type == 3 ? "album" : type == 8 ? "toprate_track"
                : type == 10 ? "artist_track" : "playlist_track";
        context.sendBroadcast(new Intent("musicplayer.equalizer.bassboost." + list + "_artwork_item_notify")
                .putExtra("artwork_position", position));
    }

    /**
     * Asks Last.fm for the item's artist (a track's is read from the media store); the last, largest,
     * image of the answer is fetched once into the app's files and kept.
     */
    private static void searchArtwork(Context context, int position, long id, int type, String name) {
        // Tracks (type 7 and up) look up their artist by id; other types pass the name as is.
        String artist = type >= 7 ? SongLoader.getSong(context, id).artist : name;
        LastFmClient.getInstance(context).getArtistInfo(new ArtistName(artist), new ArtistListener() {
            @Override
            public void onLoaded(ImageList imageList) {
                // A null answer, a null image list or an empty one all count as not found.
                String url = imageList == null || imageList.images == null || imageList.images.isEmpty() ? null
                        : imageList.images.get(imageList.images.size() - 1).text;
                if (TextUtils.isEmpty(url)) {
                    onFailure();
                    return;
                }
                // One file per key, so types 7, 8 and 10 of one track share a file and a later
                // fetch overwrites it.
                File file = new File(context.getFilesDir(), "artwork_" + key(type, id));
                // The download runs on the shared pool; keep() and the toast go back to the main
                // thread.
                ThreadPool.get().execute(() -> {
                    try (InputStream in = new URL(url).openStream(); BufferedSink out = Okio.buffer(Okio.sink(file))) {
                        out.writeAll(Okio.source(in));
                        // The uri is kept only after the whole image is written.
                        AppContext.runOnUiThread(() -> keep(context, position, id, type, Uri.fromFile(file).toString()));
                    } catch (IOException e) {
                        // Any IOException, while connecting or writing, shows the not-found toast.
                        AppContext.runOnUiThread(this::onFailure);
                    }
                });
            }

            @Override
            public void onFailure() {
                AppContext.showToast(R.string.artwork_not_found);
            }
        });
    }

    /** The media store's cover of a track; the queue position does not change it. */
    public static String forTrack(int type, long trackId, int queuePosition) {
        // type and queuePosition do not change the result: track 42 always gives
        // ".../media/42/albumart".
        return "content://media/external/audio/media/" + trackId + "/albumart";
    }

    /** Opens the system picker for an image for item id of this type; the activity's result hands it on. */
    public static void chooseArtwork(Context context, long id, int position, int type) {
        // Stored before the picker starts, since its result carries only the image uri.
        pickId = id;
        pickPosition = position;
        pickType = type;
        ((Activity) context).startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_ARTWORK);
    }

    /** The picker gave uri: the list that asked for it keeps it. */
    public static void onArtworkPicked(FragmentCallbacks list, Uri uri) {
        // Uses the item of the last chooseArtwork; if none ran, position, id and type are all 0.
        list.onArtworkChosen(pickPosition, pickId, pickType, uri.toString());
    }

    /** The effects changed for the playing track: the session's equalizer follows the stored settings. */
    public static void notifyEffectChanged(int type, long trackId, int audioSessionId, PlayerSettings settings) {
        // Only the equalizer switch and bands follow; type, trackId and audioSessionId are not
        // read. The switch is set before the bands are committed.
        PlayerController.setEqualizerEnabled(settings.isEqualizerEnabled());
        PlayerController.commitBands();
    }
}
