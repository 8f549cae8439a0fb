/*
 * Shows the playlist tab. onCreateView reads the saved view mode. findViews then locates the
 * recycler view and spinner and registers PlaylistsReceiver, and initViews reads the favorites
 * title and starts PlaylistsLoadTask. The task loads playlists off the main thread, moves the one
 * named like favoritesTitle to the front, and hands the list to setPlaylists. setPlaylists refills
 * the list and calls refreshList, which builds or redraws the adapter. Broadcasts for removal,
 * rename, favorites and UI-state changes, along with song edits, reload through loadData without
 * the spinner.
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.callback.FragmentCallbacks;
import app.player.PlayerController;
import app.base.BaseFragment;
import app.util.AppContext;
import app.util.PlayerSettings;
import app.util.PremiumChecker;
import fenvaro.music.player.adapter.PlaylistAdapter;
import fenvaro.music.player.mode.SoundEffect;
import fenvaro.music.player.widget.ListDivider;
import fenvaro.music.player.widget.options.PlaylistOptionPopup;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import fenvaro.musiclibrary.music.model.PlaylistItem;
import fenvaro.musiclibrary.music.model.Song;
import app.callback.ActivityCallback;
import library.query.PlaylistLoader;
import musicplayer.equalizer.bassboost.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import net.fenvaro.android.xmlparser.ads.AdCallback;
import net.fenvaro.android.xmlparser.ads.AdHelper;

/**
 * Playlist tab. The favorites playlist is moved to the top by title. The receiver is registered in
 * findViews and released in onDestroyView. Reloads from broadcasts skip the spinner.
 */
public class PlaylistsFragment extends BaseFragment implements ActivityCallback, FragmentCallbacks {

    FastScrollRecyclerView recyclerView;
    ProgressBar progressBar;

    /**
     * Null until the first load; after that it is refilled in place by setPlaylists and indexed
     * directly by tap and popup positions.
     */
    private List<PlaylistItem> playlists;
    private BaseQuickAdapter adapter;
    private PlaylistOptionPopup songMenu;
    /**
     * Stays false in this class; it is passed to both PlaylistLoader and PlaylistAdapter.
     */
    private boolean hasFavorites = false;
    /**
     * Compared with playlist names on the background thread; initFavoritesAndLoad sets it from the
     * favorites string before the first load.
     */
    private String favoritesTitle = "";
    private PlaylistsReceiver receiver;
    // 1 = list, anything else = grid
    private int viewMode = 0;

    private View rootView;

    /**
     * The latest load started by loadData; onDestroyView cancels it.
     */
    private PlaylistsLoadTask loadTask;

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Premium users open the playlist at once. Otherwise, if the ad helper shows an ad,
            // opening waits for its onFinished callback, and if it shows none the playlist opens
            // now.
            if (PremiumChecker.isPremium()) { openPlaylist(position); } else {
                if (AdHelper.getInstance().showAd(new AdCallback() {
                    @Override
                    public void onFinished() {
                        openPlaylist(position);
                    }
                })){
                    return;
                }
                openPlaylist(position);
            }
        }
    };

    private final BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                // Only a row's popup-menu button is handled.
                case R.id.popup_menu:
                    showPopupMenu(view, position);
                    break;
            }
        }
    };


    public void onPlaybackStarted() {

    }

    @Override
    public void onAddToQueue(long trackClickId) {
        PlayerController.addToQueue(getActivity(), trackClickId);
    }

    public void onPlaybackPaused() {

    }

    /**
     * The artwork callbacks do nothing on this tab.
     */
    @Override
    public void onChooseArtwork(long id, int position) {

    }

    @Override
    public void onArtworkLoaded(int position, long id, int type, String uri) {

    }

    public void onEffectsUpdated(ArrayList<SoundEffect> effectArrayList) {

    }

    @Override
    public void onArtworkChosen(int position, long id, int type, String uri) {

    }

    public void onPlaybackStopped() {

    }

    public void onEffectsChanged(ArrayList<SoundEffect> effectArrayList) {

    }

    public void onQueueChanged() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no container layout params apply.
        rootView = inflater.inflate(R.layout.recyclerview, null);
        // Read before the load starts. The result is posted to the main thread after this method
        // returns, so the adapter is built with this mode.
        viewMode = PlayerSettings.getInstance(getActivity()).getPlaylistsViewMode();
        // findViews must run before initViews because the load's onPreExecute uses progressBar.
        findViews();
        initViews();
        afterViewsInit();
        return rootView;
    }

    private void afterViewsInit() {

    }

    public void initViews() {
        initFavoritesAndLoad();
    }

    @Override
    public void setWindowAlpha(float alpha) {
        try {
            // A missing activity or window throws here; the exception is printed and the alpha
            // left unchanged.
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = alpha;
            getActivity().getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initFavoritesAndLoad() {
        if (getActivity() != null) {
            // Read on the main thread before the task starts, because doInBackground compares
            // names against it; without an activity it is not read and the load still starts.
            favoritesTitle = getActivity().getResources().getString(R.string.favorites);
        }
        loadData(true);
    }

    private void setPlaylists(List<PlaylistItem> playlists) {
        // A null result is ignored and the current list kept. Otherwise the list object, once set,
        // is refilled in place, the view is refreshed and loaded is set.
        if (playlists != null) {
            if (playlists.size() >= 0) {
                if (this.playlists != null) {
                    this.playlists.clear();
                    this.playlists.addAll(playlists);
                } else {
                    this.playlists = playlists;
                }
                refreshList();
                loaded = true;
            }
        }
    }

    private class PlaylistsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each of the four registered actions reloads without the spinner. The UI-state action
            // does so only once the list has been built, after clearing loaded.
            if (intent != null) {
                if (intent.getAction() != null) {
                    if (intent.getAction().equals("musicplayer.equalizer.bassboost.playlist_detail_remove_notify")) {
                        loadData(false);

                    } else if (intent.getAction().equals("musicplayer.equalizer.bassboost.play_rename_notify")) {
                        loadData(false);

                    } else if (intent.getAction().equals("musicplayer.equalizer.bassboost.android.intent.action.ui.state.action")) {
                        if (adapter != null && recyclerView != null) {
                            loaded = false;
                            loadData(false);
                        }
                    } else if (intent.getAction().equals("musicplayer.equalizer.bassboost.add_to_favorite_notifiy")) {
                        loadData(false);
                    }
                }
            }
        }
    }

    private void refreshList() {
        // First result: the adapter is built around the list just set, using the current mode.
        if (adapter == null) {
            createAdapter(viewMode);
        }
        // A reload into the shown adapter only redraws its rows, so the scroll position stays.
        if (recyclerView != null && recyclerView.getAdapter() == adapter) {
            adapter.notifyDataSetChanged();
        } else {
            // After view recreation the new recycler view has no adapter, so the kept adapter is
            // attached and laid out again here.
            setupRecyclerView(viewMode);
        }
    }

    private void setupRecyclerView(int viewMode) {
        // Does nothing until both the view and an adapter exist.
        if (recyclerView == null || adapter == null) {
            return;
        }
        // Listeners are set on each call because setViewMode passes in a newly built adapter.
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemChildClickListener(itemChildClickListener);
        recyclerView.setAdapter(adapter);

        if (viewMode == 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Adds the divider only when no decoration is present, so repeated switches to list
            // mode don't stack dividers.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new ListDivider(getActivity(), DividerItemDecoration.VERTICAL));
            }
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            // Grid mode removes decorations, and any exception from the removal is ignored.
            try {
                for (int i = 0, count = recyclerView.getItemDecorationCount(); i < count; i++) {
                    recyclerView.removeItemDecorationAt(i);
                }
            } catch (Exception ignored) {
            }
        }
    }

    private void registerPlaylistsReceiver() {
        receiver = new PlaylistsReceiver();
        IntentFilter it = new IntentFilter();
        it.addAction("musicplayer.equalizer.bassboost.playlist_detail_remove_notify");
        it.addAction("musicplayer.equalizer.bassboost.play_rename_notify");
        it.addAction("musicplayer.equalizer.bassboost.android.intent.action.ui.state.action");
        it.addAction("musicplayer.equalizer.bassboost.add_to_favorite_notifiy");
        // Registered on the activity, which onDestroyView must use to unregister it.
        getActivity().registerReceiver(receiver, it);
    }

    private void findViews() {
        // Needs rootView already inflated; onCreateView sets it first.
        recyclerView = rootView.findViewById(R.id.recyclerView);
        progressBar = rootView.findViewById(R.id.progressbar);
        // The receiver is registered here, on each view creation; onDestroyView unregisters it.
        registerPlaylistsReceiver();
        // Cleared on each view creation; setPlaylists sets it again once a result is applied.
        loaded = false;
    }

    private void createAdapter(int viewMode) {
        adapter = null;
        int layoutResId = R.layout.item_default_grid;
        if (viewMode == 1) {
            layoutResId = R.layout.item_default;
        }
        // Built around the current list object. The load animation replays on every bind because
        // isFirstOnly is false.
        adapter = new PlaylistAdapter(layoutResId, playlists, hasFavorites, viewMode);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        adapter.isFirstOnly(false);
        adapter.setHasStableIds(true);
    }

    private void openPlaylist(int position) {
        // The list is non-null here because rows exist only after a load has filled it.
        PlaybackHelper.openPlaylist(getActivity(), null, playlists.get(position), true, true);
    }

    private void showPopupMenu(View view, int position) {
        // Created once with this fragment as callback and listener, then reused.
        if (songMenu == null) {
            songMenu = new PlaylistOptionPopup(getActivity());
            songMenu.setCallback(this);
            songMenu.setListener(this);
        }
        // The item comes straight from playlists by position, and that position is also handed to
        // the popup.
        PlaylistItem item = playlists.get(position);
        if (item != null) {
            songMenu.setPlaylist(position, item.id, item.name);
            songMenu.show(view);
        }
    }

    public void updateViewMode(int viewMode) {
        // Ignored until the list is on screen and when the mode is unchanged.
        if (adapter == null || recyclerView == null || viewMode == this.viewMode) {
            return;
        }
        setViewMode(viewMode);
    }

    private void setViewMode(int viewMode) {
        if (playlists != null) {
            // Only when data exists is the mode stored, persisted and applied through a new
            // adapter on the same list.
            this.viewMode = viewMode;
            PlayerSettings.getInstance(getActivity()).setPlaylistsViewMode(this.viewMode);
            createAdapter(this.viewMode);
            setupRecyclerView(this.viewMode);
        } else {
            // Without data the requested mode isn't stored, and a reload with the current mode
            // runs instead.
            loadData(false);
        }
    }

    @Override
    public void onSongUpdated(Song song) {
        // Any song update reloads without the spinner; nothing else is broadcast here.
        PlayerController.updateSong(getActivity(), song);
        loadData(false);
    }

    public void loadData(boolean showProgress) {
        // A task still running is cancelled, so its isCancelled check drops its result instead of
        // letting it overwrite the newer load.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask = null;
        }

        loadTask = new PlaylistsLoadTask(showProgress);
        // Each call runs on its own new cached thread pool.
        loadTask.executeOnExecutor(Executors.newCachedThreadPool());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the load so a late result can't touch the destroyed layout, and unregisters the
        // receiver that findViews registered.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private final class PlaylistsLoadTask extends AsyncTask<Void, Void, List<PlaylistItem>> {

        private boolean showProgress;

        public PlaylistsLoadTask(boolean showProgress) {
            this.showProgress = showProgress;
        }

        @Override
        protected List<PlaylistItem> doInBackground(Void... voids) {
            // Runs on the background thread with the favorites flag, which stays false here.
            List<PlaylistItem> playlists = PlaylistLoader.load(AppContext.getContext(), hasFavorites);
            if (playlists != null) {
                try {
                    if (playlists.size() > 0) {
                        // move the favorites playlist to the top
                        List<PlaylistItem> temp = new ArrayList<>(playlists);
                        int index = -1;
                        for (int i = 0; i < temp.size(); i++) {
                            PlaylistItem playlistInfo = temp.get(i);
                            if (playlistInfo.name.equals(favoritesTitle)) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            PlaylistItem playlistInfo = playlists.get(index);
                            playlists.remove(index);
                            playlists.add(0, playlistInfo);
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as one from a null name, is printed and the list is
                    // still returned.
                    e.printStackTrace();

                }
            }
            if (showProgress) {
                // When the spinner is shown, the load is held 200 ms after the query.
                SystemClock.sleep(200);
            }
            return playlists;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the calling thread before the background work starts, so the spinner shows
            // at once.
            if (progressBar != null && showProgress) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPostExecute(List<PlaylistItem> playlists) {
            super.onPostExecute(playlists);
            if (!isCancelled()) {
                // The spinner is hidden whether or not this load showed it, and then the result is
                // applied.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                setPlaylists(playlists);
            }
        }

    }
}
