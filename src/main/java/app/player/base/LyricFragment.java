/*
 * Hosts a LyricView whose loading and display are driven by a LyricPresenter. initViews binds the
 * views, then builds the presenter, starts the first load, applies colours, registers the playback
 * listener and lrc click, and registers a receiver. The presenter reports back through
 * onLyricLoaded, onLyricShown and onFindLyric. These toggle the lrc button on the UI thread or
 * open the search dialog. Track changes arrive through onMetaChanged and reload the lyric.
 * onDestroyView unregisters the receiver, releases the presenter and removes the listener.
 */
package app.player.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import fenvaro.musiclibrary.music.localLyric.LyricSettings;
import fenvaro.musiclibrary.music.localLyric.LyricView;

import app.library.lyric.dialog.LyricSearchDialog;
import app.music.player.callback.LyricListener;
import app.player.core.listener.PlaybackListener;
import app.lyric.LyricPresenter;
import app.player.PlayerController;
import app.util.AppContext;
import theme.compat.content.res.ResourceCompat;
import musicplayer.equalizer.bassboost.R;

import java.util.List;

public class LyricFragment extends Fragment implements PlaybackListener, LyricListener {
    /**
     * Null before createController and after onDestroyView; every use checks for null, so late
     * callbacks do nothing.
     */
    private LyricPresenter lyricController;
    private RelativeLayout lyricContainer;
    protected RelativeLayout controlLayout;
    protected LyricView lyricView;

    private ImageView lyricButton;
    private TextView infoText;
    private TextView clickToFindText;
    protected ImageView lrcButton;

    private List<PlaybackListener> listeners;
    private LyricReceiver receiver;

    /**
     * Passed as true only on the first load that gets past the guards in loadLyric; each later
     * load in this instance passes false.
     */
    private boolean firstLoad = true;

    /**
     * Runs only with a presenter, a current song and an attached activity. For example, the load
     * from initViews passes true and a later track change passes false. A call skipped by the
     * guards leaves firstLoad unchanged.
     */
    private void loadLyric() {
        if (lyricController != null && PlayerController.getCurrentSong() != null && getActivity() != null) {
            lyricController.showLoading();
            lyricController.loadLyricsAsync(firstLoad, getActivity(), PlayerController.getCurrentSong().id);
            firstLoad = false;
        }
    }


    /**
     * The views must already be bound because they are handed to the presenter. The listener is
     * set before loadLyric so results of this first load reach this fragment.
     */
    private void createController() {
        lyricController = new LyricPresenter();
        lyricController.initSingleLyricView(lyricView, lyricContainer, controlLayout, lyricButton, infoText, clickToFindText);
        lyricController.setListener(this);
        loadLyric();
    }

    private void bindViews(View view) {
        lyricView = view.findViewById(R.id.lyricView);
        lyricContainer = view.findViewById(R.id.rl_lyric);
        controlLayout = view.findViewById(R.id.ctrlLayout);
        lyricButton = view.findViewById(R.id.lyricBtn);
        infoText = view.findViewById(R.id.infoTxt);
        clickToFindText = view.findViewById(R.id.click_to_find);
        lrcButton = view.findViewById(R.id.lrc);
    }

    /**
     * Listens for the lyric replace action, the show-loading-text action and clean_list; no
     * receiver is created when the fragment is detached.
     */
    private void registerLyricReceiver() {
        if (getActivity() != null) {
            receiver = new LyricReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("fenvaro.musiclibrary.music.utils.LyricUtils_UPDATE_REPLACE_LYRIC");
            intentFilter.addAction("fenvaro.musiclibrary.music.utils.LyricUtils_SHOW_LOADING_LYRIC_TEXT");
            intentFilter.addAction("musicplayer.equalizer.bassboost.clean_list");
            getActivity().registerReceiver(receiver, intentFilter);
        }
    }

    private void onLrcClick(View view) {
        if (view.getId() == R.id.lrc) {
            openLyricDialog();
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button takes no layout space; does nothing when
     * the lrc view was not found.
     */
    private void setLrcVisible(boolean show) {
        if (lrcButton != null) {
            lrcButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void unregisterListener() {
        try {
            if (listeners != null) {
                listeners.remove(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the playback listener as well as the click handler; lrcButton must have been bound
     * first.
     */
    private void setupLrcButton() {
        registerListener();
        View.OnClickListener onClickListener = view -> onLrcClick(view);
        lrcButton.setOnClickListener(onClickListener);
    }

    /**
     * Passes the touch_color, colorAccent and lyric_color resources, in that order, to the view;
     * getContext must be non-null here.
     */
    private void applyColors() {
        lyricView.setColors(ResourceCompat.getColor(getContext(), R.color.touch_color), ResourceCompat.getColor(getContext(), R.color.colorAccent), ResourceCompat.getColor(getContext(), R.color.lyric_color));
    }

    /**
     * runOnUiThread runs the change at once on the main thread and otherwise posts it there;
     * nothing happens when the fragment is detached.
     */
    private void postLrcVisible(boolean show) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> setLrcVisible(show));
        }
    }

    /**
     * Each track change triggers a fresh asynchronous load with firstLoad already false.
     */
    @Override
    public void onMetaChanged() {
        loadLyric();
    }

    public void onPlaylistChanged() {

    }

    public void onProgressUpdated() {

    }

    public void onPlaybackStopped() {

    }

    public void onRepeatModeChanged(int repeatMode) {

    }

    public void onVisibilityChanged(boolean visible) {

    }

    public void onPlayStateChanged() {

    }

    @Override
    public void onLyricLoaded(boolean loaded) {
        // The lrc button is shown only while loaded is true.
        postLrcVisible(loaded);
    }

    private void registerListener() {
        if (PlayerController.playerService() != null) {
            listeners = PlayerController.playerService().addListener(this);
        }
    }

    /**
     * Once the presenter is released and nulled, any later broadcast or meta callback skips its
     * presenter work.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (receiver != null) {
            if (getActivity() != null) {
                getActivity().unregisterReceiver(receiver);
                receiver = null;
            }
        }
        if (lyricController != null) {
            lyricController.release();
            lyricController = null;
        }

        // A failure while removing the listener is printed, not thrown, so teardown finishes.
        unregisterListener();
        System.gc();
    }

    @Override
    public void onLyricShown() {
        postLrcVisible(true);
    }

    @Override
    public void onFindLyric() {
        // The search prompt was clicked: the search dialog opens for the current track.
        openLyricDialog();
    }

    /**
     * Protected, so subclasses can open the search from their own controls. Nothing opens without
     * a current song or an attached activity. The track's id, title, album, album id, duration,
     * artist, path, year and genre are read from the current song at the time of the call.
     */
    protected void openLyricDialog() {
        if (PlayerController.getCurrentSong() != null && getActivity() != null) {
            LyricSearchDialog.show(getActivity(),
                    PlayerController.getCurrentSong().id,
                    PlayerController.getCurrentSong().title,
                    PlayerController.getCurrentSong().album,
                    PlayerController.getCurrentSong().albumId,
                    PlayerController.getCurrentSong().duration,
                    PlayerController.getCurrentSong().artist,
                    PlayerController.getCurrentSong().path,
                    PlayerController.getCurrentSong().year,
                    PlayerController.getCurrentSong().genre,
                    LyricSettings.dialogMode,
                    ResourceCompat.getColor(getActivity(), R.color.colorAccent),
                    AppContext.getColor(R.color.color_bbb),
                    -1,
                    false
            );
        }
    }


    /**
     * Order matters: the views must exist before the presenter and colours use them, and lrcButton
     * must exist before its click handler is set.
     */
    protected void initViews(final View view) {
        bindViews(view);
        createController();
        applyColors();
        setupLrcButton();
        registerLyricReceiver();
    }

    private class LyricReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    // Shows the loading state and hides the lrc button until a later callback
                    // shows it again.
                    case "fenvaro.musiclibrary.music.utils.LyricUtils_SHOW_LOADING_LYRIC_TEXT":
                        if (lyricController != null) {
                            lyricController.showLoading();
                            postLrcVisible(false);
                        }
                        break;
                    // Same as the loading case, but also starts a new load through the presenter.
                    case "fenvaro.musiclibrary.music.utils.LyricUtils_UPDATE_REPLACE_LYRIC":
                        if (lyricController != null) {
                            lyricController.showLoading();
                            postLrcVisible(false);
                            lyricController.startLoading();
                        }
                        break;
                    // Clears the lyric view, shows the no_track text and hides the click-to-find
                    // prompt.
                    case "musicplayer.equalizer.bassboost.clean_list":
                        if (lyricView != null) {
                            lyricView.clear();
                            lyricView.setText(getResources().getString(R.string.no_track));
                        }
                        if (clickToFindText != null) {
                            clickToFindText.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
    }

}
