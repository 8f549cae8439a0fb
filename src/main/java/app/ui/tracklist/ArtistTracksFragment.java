/*
 * Lists the songs of one artist, whose id comes from the fragment arguments, in a RecyclerView
 * shown either as a single-column list with a shuffle header or as a two-column grid. Songs load
 * on a background AsyncTask that holds the fragment weakly; its result is copied into the songs
 * field on the main thread, and then the bound adapter is redrawn or a new one is built and bound.
 * A broadcast receiver, registered in onCreateView and unregistered in onDestroyView, triggers
 * reloads or row redraws. Taps either play through PlayerController or toggle a row while
 * multi-select mode is on. Row menus report back through the callback interfaces this class
 * implements.
 */
package app.ui.tracklist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;

import fenvaro.music.player.activity.LibraryActivity;
import fenvaro.music.player.activity.MainActivity;
import fenvaro.music.player.adapter.TrackAdapter;
import fenvaro.music.player.mode.SoundEffect;
import fenvaro.music.player.widget.ListDivider;
import fenvaro.music.player.widget.options.TrackOptionPopup;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import fenvaro.musiclibrary.music.model.Song;

import app.base.BaseFragment;
import app.callback.FragmentCallbacks;
import app.callback.SelectModeListener;
import app.player.PlayerController;
import app.util.AppContext;
import app.util.PlayerSettings;
import app.util.ServiceActions;
import app.util.ArtworkUriFactory;
import musicplayer.equalizer.bassboost.R;
import app.callback.ActivityCallback;
import musiclib.loader.SongLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;

public class ArtistTracksFragment extends BaseFragment implements ActivityCallback, SelectModeListener, FragmentCallbacks {

    private View rootView;
    /**
     * Stays -1 until readArguments runs, so readArguments must come before any load, because the
     * load reads this id.
     */
    private long artistId = -1;
    /**
     * Selects the layout: 1 gives the list with its header, 0 or any other value gives the grid.
     * Restored from PlayerSettings in onCreateView.
     */
    private int layoutMode = 0;
    /**
     * Null until the first load finishes; after that the same list object is cleared and refilled
     * on each reload.
     */
    public List<Song> songs;
    public TrackAdapter adapter;
    private View headerView;
    ProgressBar progressBar;
    FastScrollRecyclerView recyclerView;
    private TrackOptionPopup popupMenu;
    private LoadTracksTask loadTask;
    private ArtistTracksReceiver receiver;
    /**
     * Set by onSelectModeChanged; while true, header taps do not shuffle.
     */
    private boolean selectionMode = false;
    private PlayerSettings playerHelper;


    /**
     * Throws away any current adapter and builds one for the given mode. For example, layout 1
     * uses item_default and adds the header only if songs is non-empty, while layout 0 or 2 uses
     * item_default_grid and gets no header.
     */
    private void setupAdapter(int layout) {
        adapter = null;
        int layoutRes;
        if (layout == 0) {
            layoutRes = R.layout.item_default_grid;
        } else if (layout == 1) {
            layoutRes = R.layout.item_default;
        } else {
            layoutRes = R.layout.item_default_grid;
        }
        adapter = new TrackAdapter(layoutRes, songs, 2, 0L, layout);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        adapter.isFirstOnly(false);
        adapter.setHasStableIds(true);

        // A view can have only one parent, so the header is detached from the list it was in
        // before it is handed to the new adapter.
        ViewParent viewParent = headerView.getParent();
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeAllViews();
        }

        if (layout == 1 && adapter.getHeaderLayoutCount() == 0) {
            if (songs != null && songs.size() > 0) {
                adapter.addHeaderView(headerView);
            } else {
                adapter.removeHeaderView(headerView);
            }
        } else {
            adapter.removeHeaderView(headerView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The calls below run in order: arguments first (artistId), then views (recyclerView,
        // progressBar, headerView), and only then the load. The load result is posted back to the
        // main thread, so it arrives after this method has read layoutMode.
        rootView = inflater.inflate(R.layout.fragment_artist_tracks, null);
        readArguments();
        initViews();
        initData();
        initListeners();
        registerTrackReceiver();
        layoutMode = PlayerSettings.getInstance(getActivity()).getLayoutMode();
        // Clears the multi-select state held in PlayerController, so this screen never starts in a
        // selection left over from elsewhere.
        resetSelection();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetSelection();
        // Cancelling makes onPostExecute skip its work, so a late result never touches this
        // torn-down view.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        // The receiver is unregistered here and registered in onCreateView, so each view lifetime
        // has exactly one registration.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Zero durations plus no change animations mean that notifyItemChanged and
        // notifyDataSetChanged redraw rows without a flash.
        recyclerView.getItemAnimator().setAddDuration(0L);
        recyclerView.getItemAnimator().setChangeDuration(0L);
        recyclerView.getItemAnimator().setMoveDuration(0L);
        recyclerView.getItemAnimator().setRemoveDuration(0L);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        progressBar = rootView.findViewById(R.id.progressbar);
        playerHelper = new PlayerSettings(getActivity());
        // Inflated against recyclerView's parent, so recyclerView must already be found above.
        headerView = createHeaderView();
    }

    public void initData() {
        loadIfNeeded();
    }

    private void initListeners() {
    }

    private final BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // In normal mode the tapped row starts playback of the whole list from that position.
            // In multi-select mode the tap only toggles that row.
            if (!PlayerController.isMultiSelectMode()) {
                PlayerController.setQueueChanged(true);
                PlayerController.playAt(position, songs);
                startMainActivity();
            } else {
                onItemSelected(position);
            }
        }
    };

    private final BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            int id = view.getId();
            if (id == R.id.popup_menu) {
                showPopupMenu(view, position);
            }
        }
    };

    /**
     * Each action maps to a reaction. The recent-fragment, reload-suffix and delete actions start
     * a fresh load. The list-notify action redraws every row. The artwork action redraws a single
     * row.
     */
    private class ArtistTracksReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction()
                        .equals("musicplayer.equalizer.bassboost.android.intent.action.ui.recent.fragment.action")) {
                    reloadTracks(false);
                } else if (intent.getAction()
                        .equals("musicplayer.equalizer.bassboost.android.intent.action.ui.list_notifiy.action")) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else if (intent.getAction().equals("musicplayer.equalizer.bassboost.artist_track_artwork_item_notify")) {
                    if (adapter != null) {
                        int position = intent.getIntExtra("artwork_position", -1);
                        if (position >= 0) {
                            // The extra holds an index into songs, while the adapter counts header
                            // rows too. With the header shown, index 3 becomes adapter row 4.
                            adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                        }
                    }
                } else if (intent.getAction().equals(getContext().getPackageName() + ServiceActions.RELOAD_SUFFIX)) {
                    if (adapter != null) {
                        reloadTracks(false);
                    }
                } else if (intent.getAction()
                        .equals("musicplayer.equalizer.bassboost.artist_track_detail_delete_notify_action")) {
                    if (adapter != null) {
                        reloadTracks(false);
                    }
                }
            }
        }
    }

    private void registerTrackReceiver() {
        receiver = new ArtistTracksReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("musicplayer.equalizer.bassboost.android.intent.action.ui.recent.fragment.action");
        filter.addAction("musicplayer.equalizer.bassboost.android.intent.action.ui.list_notifiy.action");
        filter.addAction("musicplayer.equalizer.bassboost.artwork_item_notify");
        filter.addAction(getContext().getPackageName() + ServiceActions.RELOAD_SUFFIX);
        filter.addAction("musicplayer.equalizer.bassboost.artist_track_artwork_item_notify");
        filter.addAction("musicplayer.equalizer.bassboost.artist_track_detail_delete_notify_action");
        getActivity().registerReceiver(receiver, filter);
    }

    private void startMainActivity() {
        if (playerHelper.isOpenPlayerOnPlay()) {
            // Opens the player half a second after playback starts. The activity is checked again
            // because the fragment may have detached during the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (getActivity() != null) {
                            startActivity(new Intent(getActivity(), MainActivity.class));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, 500L);
        }
    }

    private void resetSelection() {
        PlayerController.setMultiSelectMode(false);
        PlayerController.setSelectedPosition(-1);
        PlayerController.clearSelection();
    }

    private void onItemSelected(int position) {
        if (adapter != null) {
            adapter.toggleSelection(position);
            // Passes the song count so the adapter can compare the number of selected rows against
            // it. An unloaded list counts as 0.
            adapter.updateSelection(false, songs == null ? 0 : songs.size());
        }
    }

    private View createHeaderView() {
        View view = getLayoutInflater()
                .inflate(R.layout.head_view_shuffle, (ViewGroup) recyclerView.getParent(), false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shuffling is blocked in selection mode and when there are no songs, which also
                // keeps nextInt away from a zero bound.
                if (!selectionMode) {
                    if (songs != null && songs.size() > 0) {
                        playRandomSong(songs);
                    }
                }
            }
        });
        return view;
    }

    private void readArguments() {
        artistId = getArguments().getLong("artist_id", -1L);
    }

    private void loadIfNeeded() {
        if (!loaded) {
            reloadTracks(false);
        }
    }

    /**
     * Stores the artist id under the same key that readArguments reads. With no id, readArguments
     * falls back to -1.
     */
    public static Fragment newInstance(long artist_id) {
        Fragment fragment = new ArtistTracksFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("artist_id", artist_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showPopupMenu(View view, int position) {
        // The popup is created once and reused. Each show only updates the position and the list
        // it acts on.
        if (popupMenu == null) {
            popupMenu = new TrackOptionPopup(getActivity(), 10);
            popupMenu.setActivityCallback(this);
            popupMenu.setListener(this);
        }
        popupMenu.setData(position, songs);
        popupMenu.showAtBottom(view);
    }

    private void playRandomSong(List<Song> list) {
        if (list != null) {
            try {
                Random rnd = new Random();
                // nextInt(n) returns a value from 0 to n-1. For 5 songs it picks 0 to 4, and that
                // song becomes the first one played in shuffle mode.
                int index = rnd.nextInt(list.size());
                PlayerController.setPlayMode(PlayerController.MODE_SHUFFLE, null, 0);
                PlayerController.setQueueChanged(true);
                PlayerController.playAt(index, list);
                ((LibraryActivity)getActivity()).openNowPlaying();
            } catch (Exception ex) {
                // Any exception here, including an empty list or a host that is not a
                // LibraryActivity, is printed and playback is not opened.
                ex.printStackTrace();
            }
        }
    }

    private void refreshTracks() {
        if (adapter == null) {
            // On the first finished load there is no adapter yet, so one is built for the current
            // layoutMode.
            setupAdapter(layoutMode);
        }
        // A reload into the shown adapter only redraws its rows, so the scroll position stays.
        if (recyclerView != null && recyclerView.getAdapter() == adapter) {
            adapter.notifyDataSetChanged();
        } else {
            bindRecyclerView(layoutMode);
        }
    }

    /**
     * Stores the new mode and rebuilds the adapter and layout manager only if songs exist.
     * Otherwise it only reloads, and the mode field is left unchanged.
     */
    private void applyLayoutMode(int layoutMode) {
        if (songs != null) {
            this.layoutMode = layoutMode;
            PlayerSettings.getInstance(getActivity()).setLayoutMode(this.layoutMode);
            setupAdapter(this.layoutMode);
            bindRecyclerView(this.layoutMode);
        } else {
            reloadTracks(false);
        }
    }

    public void switchLayoutMode(int mode) {
        // Does nothing until a load has bound an adapter, and also does nothing when the mode is
        // already active. Going from 1 to 0, for example, saves 0, rebuilds a grid adapter and
        // binds a two-column grid.
        if (adapter != null && recyclerView != null && mode != layoutMode) {
            applyLayoutMode(mode);
        }
    }

    private void bindRecyclerView(int mode) {
        if (recyclerView != null) {
            if (adapter != null) {
                // Listeners and the callback are set again on every bind, because setupAdapter
                // creates a fresh adapter each time.
                adapter.setOnItemClickListener(itemClickListener);
                adapter.setOnItemChildClickListener(itemChildClickListener);
                adapter.setCallback(this);
                recyclerView.setAdapter(adapter);
                if (mode == 1) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    // The divider is added only when none exists, so repeated list binds do not
                    // stack dividers.
                    if (recyclerView.getItemDecorationCount() == 0) {
                        recyclerView.addItemDecoration(new ListDivider(getActivity(), LinearLayoutManager.VERTICAL));
                    }
                } else {
                    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    // In grid mode the item decorations are removed by index. Any exception while
                    // removing them is ignored.
                    try {
                        int decorationCount = recyclerView.getItemDecorationCount();
                        for (int i = 0; i < decorationCount; i++) {
                            recyclerView.removeItemDecorationAt(i);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * Shows or hides the shuffle header; item animations are paused
     * for a short moment while the header changes.
     */
    public void showHeader(boolean show) {
        // Uses adapter directly, so it needs an adapter that a finished load has already created.
        adapter.setDuration(0);
        if (show) {
            // Follows the same rule as setupAdapter: the header goes only into a list-mode adapter
            // that has songs and has no header yet.
            if (layoutMode == 1 && adapter.getHeaderLayoutCount() == 0) {
                if (songs != null && songs.size() > 0) {
                    ViewParent viewParent = headerView.getParent();
                    if (viewParent != null) {
                        ((ViewGroup) viewParent).removeAllViews();
                    }
                    adapter.addHeaderView(headerView);
                }
            }
        } else {
            adapter.removeHeaderView(headerView);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // onDestroyView may have dropped the adapter by now.
                if (adapter != null) {
                    adapter.setDuration(300);
                }
            }
        }, 500L);
    }

    /**
     * Static, and holds the fragment only through a WeakReference, so a running load does not keep
     * a destroyed fragment in memory.
     */
    private static class LoadTracksTask extends AsyncTask<Void, Void, List<Song>> {

        /**
         * Taken from reloadTracks' isScan argument. Every call made in this class passes false.
         */
        private boolean showProgress;
        private WeakReference<ArtistTracksFragment> fragmentWeakReference;

        public LoadTracksTask(ArtistTracksFragment fragment, boolean showProgress) {
            this.showProgress = showProgress;
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ArtistTracksFragment fragment = fragmentWeakReference.get();
            if (fragment != null) {
                ProgressBar progressBar = fragment.progressBar;
                if (progressBar != null && showProgress) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        protected List<Song> doInBackground(Void... params) {
            ArtistTracksFragment fragment = fragmentWeakReference.get();
            ArrayList<Song> list;
            if (fragment != null) {
                // Runs off the main thread. It reads artistId through the fragment and uses the
                // application context for the query.
                list = SongLoader.getSongsByArtistID(AppContext.getContext(), fragment.artistId);
                if (showProgress) {
                    // When a progress bar is shown, the load is stretched by half a second so the
                    // bar does not just flicker.
                    SystemClock.sleep(500L);
                }
            } else {
                // A null result means the fragment is already gone. loadTracksFinished then
                // ignores it.
                list = null;
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<Song> songs) {
            super.onPostExecute(songs);
            // A task cancelled by onDestroyView or by a newer reload drops its result.
            if (!isCancelled()) {
                ArtistTracksFragment fragment = fragmentWeakReference.get();
                if (fragment != null) {
                    ProgressBar progressBar = fragment.progressBar;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    // Marking the data as loaded stops loadIfNeeded from starting another load
                    // while this view lives; BaseFragment clears it in onDestroyView.
                    fragment.loaded = true;
                    fragment.loadTracksFinished(songs);
                }
            }
        }
    }

    /**
     * Replaces the current song list with the loaded one
     * and refreshes the recyclerView.
     */
    private void loadTracksFinished(List<Song> songs) {
        try {
            // A null list from the task leaves the current songs and the adapter untouched.
            if (songs != null && songs.size() >= 0) {
                if (this.songs != null) {
                    this.songs.clear();
                    this.songs.addAll(songs);
                } else {
                    this.songs = songs;
                }
                refreshTracks();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts a new load every time. A load that is still running is cancelled first so that its
     * older result cannot overwrite this one.
     */
    public void reloadTracks(boolean isScan) {
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new LoadTracksTask(this, isScan);
        loadTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    public void onSongUpdated(Song song) {
        // After an edit the player copy of the song is updated and the list is reloaded. A
        // broadcast also asks the other detail screen to reload.
        PlayerController.updateSong(getActivity(), song);
        reloadTracks(false);
        if (getActivity() != null) {
            getActivity().sendBroadcast(new Intent("musicplayer.equalizer.bassboost.artist_album_detail_delete_notify_action"));
        }
        // The player-page, notification and widget broadcasts are sent only when the edited song
        // is the one now playing, matched by id.
        if (song != null && PlayerController.getCurrentSong() != null
                && song.id == PlayerController.getCurrentSong().getId() && getActivity() != null) {
            getActivity().sendBroadcast(new Intent("musicplayer.equalizer.bassboost.detail_update_page"));
            AppContext.getContext().sendBroadcast(new Intent("musicplayer.equalizer.bassboost.notify_notification"));
            AppContext.getContext().sendBroadcast(new Intent("musicplayer.equalizer.bassboost.update_widget"));
        }
    }

    @Override
    public void onChooseArtwork(long songId, int option) {
        // Passes the same value 10 that the popup was created with in showPopupMenu.
        ArtworkUriFactory.chooseArtwork(getActivity(), songId, option, 10);
    }

    @Override
    public void onArtworkLoaded(int position, long songId, int type, String value) {
        // Redraws the row for songId at the given position once its artwork is ready.
        ArtworkUriFactory.refreshArtwork(adapter, position, songId);
    }

    @Override
    public void onAddToQueue(long songId) {
        PlayerController.addToQueue(getActivity(), songId);
    }

    @Override
    public void onSelectModeChanged(boolean selectionMode) {
        this.selectionMode = selectionMode;
        // Selection mode hides the shuffle header, and leaving selection mode shows it again.
        showHeader(!selectionMode);
    }

    @Override
    public void onArtworkChosen(int position, long songId, int type, String value) {
        ArtworkUriFactory.applyArtwork(getActivity(), position, songId, type, value);
    }

    @Override
    public void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole host window. If the fragment has no activity, the
        // exception is printed and nothing changes.
        try {
            WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
            attributes.alpha = alpha;
            getActivity().getWindow().setAttributes(attributes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Required by the implemented callback interfaces. This screen takes no action on player,
     * effect or service events.
     */
    public void onMetaChanged() {
    }

    public void onPlayStateChanged() {
    }

    public void onEffectsLoaded(ArrayList<SoundEffect> list) {
    }

    public void onQueueChanged() {
    }

    public void onEffectsChanged(ArrayList<SoundEffect> list) {
    }

    public void onServiceConnected() {
    }
}
