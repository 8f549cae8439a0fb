/*
 * Shows the current track's cover in an ImageView and keeps it current through broadcasts and
 * playback callbacks. Subclasses call setupViews with an inflated layout that contains iv_image_1.
 * It binds the image, loads the cover, wires the tap handler and playback listener, then registers
 * a receiver. That receiver reloads or resets the image, or passes other events to overridable
 * hooks. The artwork view, the listener list returned by the player service and the receiver are
 * shared across these steps, and onDestroyView releases all three.
 */
package app.player.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.common.view.util.DensityUtils;
import app.player.core.listener.PlaybackListener;
import app.player.PlayerController;
import app.util.ArtworkUriFactory;
import app.player.core.util.ImageLoader;
import app.util.ServiceActions;
import theme.compat.content.res.ResourceCompat;
import musicplayer.equalizer.bassboost.R;

import java.util.List;

/**
 * Subclasses must implement onTrackChanged; the other event hooks have empty bodies and may be
 * overridden.
 */
public abstract class ArtworkFragment extends Fragment implements PlaybackListener {

    /**
     * Set by bindViews and set back to null in onDestroyView, so code reached after the view is
     * destroyed must check it.
     */
    protected ImageView artwork;

    /**
     * The list returned by addListener is kept so unregisterListener can remove this fragment from
     * it; it stays null when no player service existed at registration.
     */
    private List<PlaybackListener> listeners;
    private ArtworkReceiver receiver;

    /**
     * Tapping the cover sends the call_artwork broadcast; when the fragment is detached,
     * getActivity is null and nothing is sent.
     */
    private void sendCallArtwork() {
        if (getActivity() != null) {
            Intent intent = new Intent("musicplayer.equalizer.bassboost.call_artwork");
            getActivity().sendBroadcast(intent);
        }
    }

    private void bindViews(View view) {
        artwork = view.findViewById(R.id.iv_image_1);
    }

    /**
     * Registers on the host activity for six actions, so onDestroyView must unregister on that
     * same activity; when the fragment is detached, no receiver is created.
     */
    private void registerArtworkReceiver() {
        if (getActivity() != null) {
            receiver = new ArtworkReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("musicplayer.equalizer.bassboost.artwork_update_page");
            intentFilter.addAction("musicplayer.equalizer.bassboost.clean_list");
            intentFilter.addAction(ServiceActions.ACTION_TRACK_CHANGED);
            intentFilter.addAction("fenvaro.musiclibrary.music.utils.LyricUtils_UPDATE_REPLACE_LYRIC");
            intentFilter.addAction("musicplayer.equalizer.bassboost.detail_update_page");
            intentFilter.addAction("musicplayer.equalizer.bassboost.add_to_favorite_list");
            getActivity().registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Any exception thrown while removing is swallowed, so teardown always continues.
     */
    private void unregisterListener() {
        try {
            if (listeners != null) {
                listeners.remove(this);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Needs artwork to be non-null, so bindViews must have found iv_image_1 first; this step also
     * registers the playback listener.
     */
    private void setupArtworkClick() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.iv_image_1) {
                    sendCallArtwork();
                }
            }
        };
        artwork.setOnClickListener(onClickListener);
        registerListener();
    }

    private void initArtwork() {
        loadArtwork();
    }

    /**
     * Does nothing when no song is current, leaving the image as it was. Otherwise it builds the
     * cover URI from 0, the song id and the current queue index, and hands the loader the album
     * background drawable, the target view and the pixel size.
     */
    private void loadArtwork() {
        if (PlayerController.getCurrentSong() != null) {
            String coverUrl = ArtworkUriFactory.forTrack(0, PlayerController.getCurrentSong().id, PlayerController.getCurrentIndex());
            Drawable drawable = ResourceCompat.getDrawable(getActivity(), R.drawable.home_intermediate2_album_bg);
            // Requested size is 100dp for both sides, converted to pixels by DensityUtils.dpToPx, so the
            // decoded bitmap matches a square slot.
            int artworkSize = DensityUtils.dpToPx(getActivity(), 100);
            // The completion callback ignores its result.
            ImageLoader.load(coverUrl, drawable, artwork, artworkSize, artworkSize, result -> {
            });
        }
    }

    /**
     * When the service is absent, no callbacks arrive and listeners stays null, so
     * unregisterListener becomes a no-op.
     */
    private void registerListener() {
        if (PlayerController.playerService() != null) {
            listeners = PlayerController.playerService().addListener(this);
        }
    }

    public void onPlaybackStopped() {

    }

    public void onPlaylistChanged() {

    }

    @Override
    public void onMetaChanged() {

    }

    public void onPlayStateChanged() {

    }

    /**
     * Reloads the cover for both true and false.
     */
    public void onVisibilityChanged(boolean visible) {
        loadArtwork();
    }

    public void onProgressUpdated() {

    }

    public void onRepeatModeChanged(int repeatMode) {

    }

    /**
     * Clears the drawable, bitmap and background before dropping the reference. The receiver is
     * unregistered, and its field cleared, only while an activity is still attached.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterListener();
        if (artwork != null) {
            artwork.setImageDrawable(null);
            artwork.setImageBitmap(null);
            artwork.setBackground(null);
            artwork = null;
        }
        if (receiver != null) {
            if (getActivity() != null) {
                getActivity().unregisterReceiver(receiver);
                receiver = null;
            }
        }
    }

    /**
     * Order matters: views must be bound before the cover loads and before the click listener is
     * set on artwork.
     */
    protected void setupViews(final View view) {
        bindViews(view);
        setupLayout();
        initArtwork();
        setupArtworkClick();
        registerArtworkReceiver();
    }

    private void setupLayout() {

    }

    /**
     * Runs 500 ms after a track-changed broadcast, on the handler created in the receiver.
     */
    protected abstract void onTrackChanged();

    protected void onFavoriteAdded() {

    }

    protected void onLyricUpdated() {
    }

    protected void onListCleaned() {
    }

    protected void onDetailUpdated() {
    }

    /**
     * Maps each registered action to one reaction; unknown or null actions and null intents are
     * ignored.
     */
    private class ArtworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    if (action.equals("musicplayer.equalizer.bassboost.artwork_update_page")) {
                        loadArtwork();
                    } else if (action.equals("musicplayer.equalizer.bassboost.clean_list")) {
                        // Resets the image to the default album background when the list is
                        // cleared, then runs the onListCleaned hook even if the view is gone.
                        if (artwork != null) {
                            Drawable drawable = ResourceCompat.getDrawable(getActivity(), R.drawable.home_intermediate2_album_bg);
                            artwork.setImageDrawable(drawable);
                        }
                        onListCleaned();
                    } else if (action.equals(ServiceActions.ACTION_TRACK_CHANGED)) {
                        // The Handler binds to the looper of the thread running onReceive, which
                        // is the main thread for a receiver registered without a handler.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onTrackChanged();
                            }
                        }, 500);
                    } else if ("fenvaro.musiclibrary.music.utils.LyricUtils_UPDATE_REPLACE_LYRIC".equals(action)) {
                        onLyricUpdated();
                    } else if ("musicplayer.equalizer.bassboost.detail_update_page".equals(action)) {
                        onDetailUpdated();
                    } else if ("musicplayer.equalizer.bassboost.add_to_favorite_list".equals(action)) {
                        onFavoriteAdded();
                    }
                }
            }
        }
    }
}
