/*
 * Hosts a SpectrumView and reacts to track changes by calling the subclass's sendCallArtwork 500
 * ms after each track-changed broadcast. Subclasses call setupViews to bind the view, create a
 * handler, register with the player service and register the receiver. onDestroyView undoes these
 * steps: it frees BASS recording, removes the listener, clears the handler, releases the view and
 * unregisters the receiver.
 */
package app.player.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.un4seen.bass.BASS;

import fenvaro.music.player.visualizer.SpectrumView;

import app.player.core.listener.PlaybackListener;
import app.player.PlayerController;
import app.util.ServiceActions;
import musicplayer.equalizer.bassboost.R;

import java.util.List;

public abstract class SpectrumFragment extends Fragment implements PlaybackListener {

    /**
     * Bound from visualizerView; released and nulled in onDestroyView, so subclasses must check it
     * for null afterwards.
     */
    protected SpectrumView spectrumView;
    private SpectrumReceiver receiver;
    private List<PlaybackListener> listeners;
    private Handler handler;

    /**
     * Creates the Handler on the thread calling setupViews; onDestroyView removes all its pending
     * callbacks and messages.
     */
    private void initHandler() {
        handler = new Handler();
        onPrepareSetup();
    }

    private void bindViews(View view) {
        spectrumView = view.findViewById(R.id.visualizerView);
    }

    /**
     * Registers the track-change receiver; setupViews calls it last.
     */
    private void registerSpectrumReceiver() {
        if (getActivity() != null) {
            receiver = new SpectrumReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ServiceActions.ACTION_TRACK_CHANGED);
            getActivity().registerReceiver(receiver, intentFilter);
        }
    }

    private void setupListener() {
        registerListener();
    }

    private void registerListener() {
        if (PlayerController.playerService() != null) {
            // The returned listener list is kept, so onDestroyView removes this fragment from it.
            listeners = PlayerController.playerService().addListener(this);
        }
    }

    @Override
    public void onMetaChanged() {

    }

    public void onPlaylistChanged() {

    }

    public void onProgressUpdated() {

    }

    public void onRepeatModeChanged(int repeatMode) {

    }

    public void onVisibilityChanged(boolean visible) {

    }

    public void onPlaybackStopped() {

    }

    public void onPlayStateChanged() {
    }

    /**
     * Frees the BASS recording device first, then removes the listener, handler, view and
     * receiver; the receiver is unregistered only while an activity is still attached.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BASS.BASS_RecordFree();
        if (listeners != null) {
            listeners.remove(this);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (spectrumView != null) {
            spectrumView.release();
            spectrumView = null;
        }

        if (receiver != null) {
            if (getActivity() != null) {
                getActivity().unregisterReceiver(receiver);
                receiver = null;
            }
        }
        System.gc();
    }

    /**
     * Order matters: the view is bound before anything else, and the receiver is registered last.
     */
    protected void setupViews(final View view, boolean immersiveMode) {
        bindViews(view);
        initHandler();
        onPrepare();
        setupListener();
        registerSpectrumReceiver();
    }

    private void onPrepareSetup() {

    }

    private void onPrepare() {

    }

    /**
     * Each subclass decides what a track change triggers; it runs on the main thread after the
     * delay.
     */
    protected abstract void sendCallArtwork();

    private class SpectrumReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    if (action.equals(ServiceActions.ACTION_TRACK_CHANGED)) {
                        // A fresh Handler is used here, so the field handler's
                        // removeCallbacksAndMessages in onDestroyView does not cover this post.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendCallArtwork();
                            }
                        }, 500);
                    }
                }
            }
        }
    }
}
