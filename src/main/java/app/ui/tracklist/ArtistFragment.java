/*
 * Shows the device's artists in a RecyclerView as either a two-column grid or a divided list,
 * loading them off the main thread and reloading when a song is edited or a UI-state broadcast
 * arrives. onCreateView reads the saved layout mode, finds the views and starts a LoadArtistsTask,
 * whose onPostExecute hands the result to setArtists, which fills the shared artists list and
 * calls refresh to build or redraw the adapter. Switching modes saves the mode in PlayerSettings
 * and rebuilds both the adapter and the layout manager. Row taps may show an interstitial ad
 * before opening the artist, and popup menus report artwork and queue actions back through this
 * fragment's callback methods.
 */
package app.ui.tracklist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fenvaro.music.player.adapter.ArtistAdapter;
import fenvaro.music.player.mode.Album;
import fenvaro.music.player.mode.Artist;
import fenvaro.music.player.mode.SoundEffect;
import fenvaro.music.player.widget.ListDivider;
import fenvaro.music.player.widget.menu.ItemPopupWindow;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import fenvaro.musiclibrary.music.model.Song;

import app.callback.ActivityCallback;
import music.player.app.dialog.popup.ArtistPopupMenu;
import app.callback.FragmentCallbacks;
import music.player.app.listener.MediaActionListener;
import music.player.app.loader.ArtistLoader;
import app.player.PlayerController;
import app.base.BaseFragment;
import app.util.AppContext;
import app.util.ArtworkUriFactory;
import app.util.PlayerSettings;
import musicplayer.equalizer.bassboost.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import net.fenvaro.android.xmlparser.ads.AdClosedListener;
import net.fenvaro.android.xmlparser.ads.AdHelper;

public class ArtistFragment extends BaseFragment implements MediaActionListener, ActivityCallback, FragmentCallbacks {
    private View rootView;
    FastScrollRecyclerView recyclerView;
    ProgressBar progressBar;

    private ArtistAdapter adapter;
    /**
     * The list handed to the adapter; after the first load setArtists refills this same instance,
     * so the adapter keeps seeing current data without being rebuilt.
     */
    private List<Artist> artists;
    /**
     * The most recent load; loadArtists cancels it if it is still running, and onDestroyView
     * cancels it so no result lands after the view is gone.
     */
    private LoadArtistsTask loadTask;
    // 1 shows a list, any other value a grid
    private int viewMode = 0;
    private ArtistPopupMenu popupMenu;
    private ItemPopupWindow artistMenu;
    /**
     * Set to 3 by the album menu and 2 by the artist menu just before each is shown, and passed on
     * by onChooseArtwork; stays -1 until a menu has been opened.
     */
    private int menuType = -1;
    /**
     * Registered in onCreateView and unregistered in onDestroyView, so each created view holds
     * exactly one registration.
     */
    private ArtworkReceiver artworkReceiver;

    /**
     * Does nothing before the first load has built the adapter, and a repeat of the current mode
     * does not rebuild it.
     */
    public void onViewModeChanged(int newViewMode) {
        if (adapter != null && recyclerView != null && newViewMode != viewMode) {
            changeViewMode(newViewMode);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be read before initViews, because the load it starts ends in createAdapter and
        // setupRecyclerLayout, which both branch on viewMode.
        viewMode = PlayerSettings.getInstance(getActivity()).getArtistLayoutMode();
        rootView = inflater.inflate(R.layout.recyclerview, null);
        initViews();
        setupListeners();
        registerArtworkReceiver();
        return rootView;
    }

    /**
     * findViews runs before the load so the task's onPreExecute already has the progress bar to
     * show.
     */
    public void initViews() {
        if (rootView != null) {
            findViews();
            reloadArtists();
        }
    }

    private void findViews() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        progressBar = rootView.findViewById(R.id.progressbar);
    }

    private void setupListeners() {

    }

    private void refresh() {
        if (adapter == null) {
            createAdapter(viewMode);
        }
        // A reload into the shown adapter only redraws its rows, so the scroll position stays.
        if (recyclerView != null && recyclerView.getAdapter() == adapter) {
            adapter.notifyDataSetChanged();
        } else {
            setupRecyclerLayout(viewMode);
        }
    }

    /**
     * Mode 1 uses the list row layout; 0 and any other value use the grid row layout, matching the
     * grid layout manager chosen in setupRecyclerLayout.
     */
    private void createAdapter(final int viewMode) {
        adapter = null;
        int layoutId;
        if (viewMode == 0) {
            layoutId = R.layout.item_default_grid;

        } else if (viewMode == 1) {
            layoutId = R.layout.item_default;
        } else {
            layoutId = R.layout.item_default_grid;
        }
        adapter = new ArtistAdapter(layoutId, artists, viewMode);
        // Set before setupRecyclerLayout attaches the adapter, since RecyclerView rejects a change
        // to stable ids once the adapter has observers.
        adapter.setHasStableIds(true);
    }


    /**
     * Without loaded data the requested mode is not stored; only a load without the progress bar
     * is started.
     */
    private void changeViewMode(int newViewMode) {
        if (artists != null) {
            viewMode = newViewMode;
            PlayerSettings.getInstance(getActivity()).setArtistLayoutMode(viewMode);
            createAdapter(viewMode);
            setupRecyclerLayout(viewMode);
        } else {
            loadArtists(false);
        }
    }

    private void setArtists(List<Artist> artists) {
        // An empty result also replaces the list, for example after the last artist is deleted.
        // A null result is ignored.
        if (artists != null) {
            if (this.artists != null) {
                this.artists.clear();
                this.artists.addAll(artists);
            } else {
                this.artists = artists;
            }
            refresh();
        }
    }

    /**
     * Listeners are attached again on every call because each adapter from createAdapter starts
     * without them.
     */
    private void setupRecyclerLayout(int viewMode) {
        if (recyclerView != null && adapter != null) {
            adapter.setOnArtistClickListener(this);
            adapter.setOnItemChildClickListener(itemChildClickListener);
            recyclerView.setAdapter(adapter);
            if (viewMode == 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                // The check keeps repeated switches to list mode from stacking a second divider.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new ListDivider(getActivity(), DividerItemDecoration.VERTICAL));
                }
            } else {
                // Grid mode shows two columns and drops the list dividers.
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                try {
                    int count = recyclerView.getItemDecorationCount();
                    for (int i = 0; i < count; i++) {
                        recyclerView.removeItemDecorationAt(i);
                    }
                } catch (Exception e) {
                    // indices shift while decorations are removed; failures are ignored
                }
            }
        }
    }

    private void reloadArtists() {
        loadArtists(true);
    }

    @Override
    public void setWindowAlpha(float v) {
        // Called through the window listener given to the artist popup to change the activity
        // window's alpha; a failure such as a detached fragment with no activity is only printed.
        try {
            WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
            layoutParams.alpha = v;
            getActivity().getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onServiceConnected() {

    }

    private void registerArtworkReceiver() {
        // One receiver handles both artwork actions, which redraw a single row, and the UI-state
        // action, which reloads the whole list.
        artworkReceiver = new ArtworkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("musicplayer.equalizer.bassboost.artist_artwork_item_notify");
        intentFilter.addAction("musicplayer.equalizer.bassboost.album_artwork_item_notify");
        intentFilter.addAction("musicplayer.equalizer.bassboost.android.intent.action.ui.state.action");
        getActivity().registerReceiver(artworkReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here makes the task's onPostExecute skip its result, so nothing is written
        // into views that no longer exist.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (artworkReceiver != null) {
            getActivity().unregisterReceiver(artworkReceiver);
            artworkReceiver = null;
        }
    }

    @Override
    public void onSongUpdated(Song song) {
        // The edit is saved first, then the list reloads with the progress bar; if the edited song
        // is the one now playing, the detail page, the notification and the widget are told to
        // refresh.
        PlayerController.updateSong(getActivity(), song);
        loadArtists(true);
        if (song != null && PlayerController.getCurrentSong() != null && song.id == PlayerController.getCurrentSong().getId()) {
            if (getActivity() != null) {
                getActivity().sendBroadcast(new Intent("musicplayer.equalizer.bassboost.detail_update_page"));
                AppContext.getContext().sendBroadcast(new Intent("musicplayer.equalizer.bassboost.notify_notification"));
                AppContext.getContext().sendBroadcast(new Intent("musicplayer.equalizer.bassboost.update_widget"));
            }
        }
    }

    public void loadArtists(boolean showProgress) {
        // Only a running task is cancelled; a finished one is simply replaced, and each load runs
        // on a new cached thread pool.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new LoadArtistsTask(showProgress);
        loadTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    public void onChooseArtwork(long id, int i) {
        // Forwards the menuType of the menu opened last.
        ArtworkUriFactory.chooseArtwork(getActivity(), id, i, menuType);
    }

    @Override
    public void onArtworkLoaded(int artworkPosition, long id, int artworkType, String artworkUri) {
        ArtworkUriFactory.refreshArtwork(adapter, artworkPosition, id);
    }


    @Override
    public void onArtistClick(BaseViewHolder viewHolder, final Artist artist) {
        // showInterstitialAd returning false means no ad was shown, so the artist opens at once;
        // otherwise it opens from the ad's close callback.
        if (!AdHelper.getInstance().showInterstitialAd(new AdClosedListener() {
            @Override
            public void onAdClosed() {
                playArtist(artist);
            }
        })) {
            playArtist(artist);
        }
    }

    private void playArtist(Artist artist) {
        if (artist != null) {
            PlaybackHelper.openArtist(getActivity(), artist);
        }
    }

    @Override
    public void onAddToQueue(long id) {
        PlayerController.addToQueue(getActivity(), id);
    }

    @Override
    public void onArtworkChosen(int artworkPosition, long id, int artworkType, String artworkUri) {
        ArtworkUriFactory.applyArtwork(getActivity(), artworkPosition, id, artworkType, artworkUri);
    }

    private final BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
            // The generic popup id and the artist popup id open the same artist menu; the album id
            // opens a separate menu.
            switch (view.getId()) {
                case R.id.album_popup_menu:
                    showAlbumMenu(adapter, view, i);
                    break;
                case R.id.popup_menu:
                case R.id.artist_popup_menu:
                    showArtistMenu(adapter, view, i);
                    break;
            }
        }
    };

    /**
     * A new popup is built for each tap, and the row's item is still read as an Artist for its id
     * and name.
     */
    private void showAlbumMenu(BaseQuickAdapter adapter, View v, int position) {
        if (adapter.getItem(position) != null) {
            popupMenu = new ArtistPopupMenu(getActivity(), 3);
            menuType = 3;
            popupMenu.setItem(((Artist) adapter.getItem(position)).id, position, ((Artist) adapter.getItem(position)).name);
            popupMenu.setMenuListener(this);
            popupMenu.show(v);
        }
    }

    private void showArtistMenu(BaseQuickAdapter adapter, View v, int position) {
        // The popup window is created once and reused, and is only offered while the list holds at
        // least one artist.
        if (artists != null && artists.size() > 0) {
            menuType = 2;
            if (artistMenu == null) {
                artistMenu = new ItemPopupWindow(getActivity(), 2);
                artistMenu.setMenuListener(this);
                artistMenu.setWindowListener(this);
            }
            Artist artist = (Artist) adapter.getItem(position);
            if (artist != null) {
                artistMenu.setItem(artist.id, position, artist.name);
                artistMenu.show(v);
            }
        }
    }

    public void onPlayStateChanged() {

    }

    public void onServiceDisconnected() {

    }

    public void onMetaChanged() {

    }

    public void onEffectsChanged(ArrayList<SoundEffect> arrayList) {

    }

    public void onAlbumClick(Album album) {

    }

    public void onEffectsLoaded(ArrayList<SoundEffect> arrayList) {

    }

    private final class LoadArtistsTask extends AsyncTask<Void, Void, List<Artist>> {

        /**
         * True for loads that show the progress bar; it also adds the pause in doInBackground.
         */
        private boolean showProgress;

        public LoadArtistsTask(boolean showProgress) {
            this.showProgress = showProgress;
        }

        @Override
        protected List<Artist> doInBackground(Void... params) {
            // The query runs on the worker thread; with the progress bar on, the extra 500 ms
            // sleep keeps the bar visible for at least that long even when the query returns at
            // once.
            List<Artist> artists = ArtistLoader.getArtists(AppContext.getContext());
            if (showProgress)
                SystemClock.sleep(500);
            return artists;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressBar != null && showProgress) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPostExecute(List<Artist> artists) {
            super.onPostExecute(artists);
            // Results from a task cancelled by a newer load or by onDestroyView are dropped here, so an older
            // query can never overwrite the list or hide the progress bar of the one that replaced
            // it.
            if (!isCancelled()) {
                if (progressBar != null && showProgress) {
                    progressBar.setVisibility(View.GONE);
                }
                // The loaded flag is set before the list is applied; the UI-state broadcast clears
                // it again when it starts a new load.
                loaded = true;
                setArtists(artists);
            }
        }
    }

    private class ArtworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Both artwork actions are handled the same way.
                if (intent.getAction().equals("musicplayer.equalizer.bassboost.artist_artwork_item_notify")
                        || intent.getAction().equals("musicplayer.equalizer.bassboost.album_artwork_item_notify")) {
                    if (adapter != null) {
                        // A missing extra yields -1 and is skipped; a valid data index is shifted
                        // past any header rows, so position 4 with one header redraws adapter
                        // position 5.
                        int artworkPosition = intent.getIntExtra("artwork_position", -1);
                        if (artworkPosition >= 0) {
                            adapter.notifyItemChanged(artworkPosition + adapter.getHeaderLayoutCount());
                        }
                    }
                } else if (intent.getAction().equals("musicplayer.equalizer.bassboost.android.intent.action.ui.state.action")) {
                    // The reload runs only once both the adapter and the list view exist, and it
                    // shows the progress bar.
                    if (adapter != null && recyclerView != null) {
                        loaded = false;
                        loadArtists(true);
                    }
                }

            }
        }
    }

}
