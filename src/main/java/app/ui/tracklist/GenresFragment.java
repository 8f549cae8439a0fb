/*
 * Shows the genre tab. onCreateView inflates the layout, finds the recycler view and spinner,
 * starts GenresLoadTask on a background thread and registers GenresReceiver. The task's result
 * reaches setSongs on the main thread, which fills the genre list and calls refreshList.
 * refreshList builds the adapter on the first result and attaches it with a list or 2-column grid
 * layout chosen by viewMode. Later reloads come from the receiver, a song edit or a view-mode
 * request made before any data exists. They all go through loadData, which cancels a task that is
 * still running before starting a new one.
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
import app.util.ArtworkUriFactory;
import app.util.PlayerSettings;
import app.util.PremiumChecker;
import fenvaro.music.player.adapter.GenresAdapter;
import fenvaro.music.player.mode.SoundEffect;
import fenvaro.music.player.widget.ListDivider;
import fenvaro.music.player.widget.options.GenresOptionPopup;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import fenvaro.musiclibrary.music.model.GenreItem;
import fenvaro.musiclibrary.music.model.Song;
import app.callback.ActivityCallback;
import library.query.GenreLoader;
import musicplayer.equalizer.bassboost.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import net.fenvaro.android.xmlparser.ads.AdCallback;
import net.fenvaro.android.xmlparser.ads.AdHelper;

/**
 * Genre tab. Loads genres off the main thread, shows them as a list or a 2-column grid, and
 * reloads when a UI-state broadcast arrives. The receiver is registered in onCreateView and
 * released in onDestroyView.
 */
public class GenresFragment extends BaseFragment implements ActivityCallback, FragmentCallbacks {

    /**
     * Null until the first load result arrives; createAdapter and playSong read it.
     */
    private List<GenreItem> songs;
    FastScrollRecyclerView recyclerView;
    ProgressBar progressBar;

    /**
     * Built on the first load result or on a mode change, and not cleared in onDestroyView, so it
     * is kept when the view is recreated.
     */
    private BaseQuickAdapter adapter;
    private GenresOptionPopup songMenu;
    private GenresReceiver receiver;
    // 1 = list, anything else = grid
    private int viewMode = 0;

    private View rootView;

    /**
     * The latest load started by loadData; onDestroyView cancels it.
     */
    private GenresLoadTask loadTask;

    /**
     * A premium user's tap plays the genre at once. For other users, if the ad is shown, playback
     * waits for its onFinished callback; otherwise the genre plays at once.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (PremiumChecker.isPremium()) { playSong(position); } else {
                if (AdHelper.getInstance().showAd(new AdCallback() {
                    @Override
                    public void onFinished() {
                        // Runs later, from the ad callback, with the position captured at tap
                        // time.
                        playSong(position);
                    }
                })){
                    return;
                }
                playSong(position);
            }
        }
    };

    private final BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Only the row's popup-menu button is handled; other child clicks do nothing.
            switch (view.getId()) {
                case R.id.popup_menu:
                    showPopupMenu(adapter, view, position);
                    break;
            }
        }
    };

    public void onPlaybackStarted() {

    }

    public void onPlaybackPaused() {

    }

    @Override
    public void onChooseArtwork(long id, int position) {
        ArtworkUriFactory.chooseArtwork(getActivity(), id, position, 3);
    }

    @Override
    public void onArtworkLoaded(int position, long id, int type, String uri) {
        ArtworkUriFactory.refreshArtwork(adapter, position, id);
    }

    public void onEffectsUpdated(ArrayList<SoundEffect> effectArrayList) {

    }

    @Override
    public void onAddToQueue(long trackClickId) {
        PlayerController.addToQueue(getActivity(), trackClickId);
    }

    @Override
    public void onArtworkChosen(int position, long id, int type, String uri) {
        ArtworkUriFactory.applyArtwork(getActivity(), position, id, type, uri);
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
        // Inflated without a parent, so no container layout params are applied here.
        rootView = inflater.inflate(R.layout.recyclerview, null);
        initViews();
        afterViewsInit();
        // The receiver is registered on every onCreateView. onDestroyView is the only place it is
        // unregistered, so that pairing must be kept.
        registerGenresReceiver();
        // Read after the load starts, but the load result is posted to the main thread and can
        // only arrive after this method returns, so createAdapter sees this value.
        viewMode = PlayerSettings.getInstance(getActivity()).getGenresViewMode();
        return rootView;
    }

    private void afterViewsInit() {

    }

    public void initViews() {

        // Views are found before loading because onPreExecute uses progressBar to show the
        // spinner.
        findViews();
        loadSongs();
    }

    /**
     * A null result is ignored; an empty result also replaces the list. The field is filled in
     * place once set, so the adapter that shares the list sees the new contents.
     */
    private void setSongs(List<GenreItem> songs) {
        if (songs != null) {
            if (this.songs != null) {
                this.songs.clear();
                this.songs.addAll(songs);
            } else {
                this.songs = songs;
            }
            refreshList();
        }
    }

    private void refreshList() {
        // First result after the fragment is created: the adapter is built around the list just
        // set, using the current mode.
        if (adapter == null) {
            createAdapter(viewMode);
        }
        // A reload into the shown adapter only redraws its rows, so the scroll position stays.
        if (recyclerView != null && recyclerView.getAdapter() == adapter) {
            adapter.notifyDataSetChanged();
        } else {
            // After view recreation the new recycler view has no adapter yet, so the kept adapter
            // is attached and laid out again here.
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
            // The divider is added only when no decoration is present, so switching to list mode
            // again doesn't stack dividers.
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

    private void setViewMode(int viewMode) {
        if (songs != null) {
            // The mode is stored and persisted only when data exists; a new adapter is built on
            // the same list and replaces the old one on the recycler view.
            this.viewMode = viewMode;
            PlayerSettings.getInstance(getActivity()).setGenresViewMode(this.viewMode);
            createAdapter(this.viewMode);
            setupRecyclerView(this.viewMode);
        } else {
            // With no data yet, the requested mode isn't stored, and a reload with the current
            // mode runs instead.
            loadData(true);
        }
    }

    public void updateViewMode(int viewMode) {
        // Ignored until the list is on screen and when the mode is unchanged; for example, asking
        // for 1 while already in mode 1 does nothing.
        if (adapter == null || recyclerView == null || viewMode == this.viewMode) {
            return;
        }
        setViewMode(viewMode);
    }

    private void loadSongs() {
        loadData(true);
    }

    private void registerGenresReceiver() {
        receiver = new GenresReceiver();
        IntentFilter it = new IntentFilter();
        it.addAction("musicplayer.equalizer.bassboost.album_artwork_item_notify");
        it.addAction("musicplayer.equalizer.bassboost.android.intent.action.ui.state.action");
        // Registered on the activity, so onDestroyView must unregister it there.
        getActivity().registerReceiver(receiver, it);
    }

    private void findViews() {
        // Without a root view both fields keep their values; the later steps that use them check
        // for null.
        if (rootView != null) {
            recyclerView  = rootView.findViewById(R.id.recyclerView);
            progressBar = rootView.findViewById(R.id.progressbar);
        }
    }

    private void createAdapter(int viewMode) {
        adapter = null;
        int layoutResId = R.layout.item_default_grid;
        if (viewMode == 1) {
            layoutResId = R.layout.item_default;
        }
        // The load animation replays on every bind, not only the first, because isFirstOnly is
        // false.
        adapter = new GenresAdapter(layoutResId, songs, viewMode);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        adapter.isFirstOnly(false);
        adapter.setHasStableIds(true);
    }

    private void playSong(int position) {
        // The list is non-null here because rows exist only after a load has filled it.
        PlaybackHelper.playGenre(getActivity(), null, songs.get(position));
    }

    private void showPopupMenu(BaseQuickAdapter adapter, View v, int pos) {
        // The item is looked up through the adapter at the tapped position; a null item shows
        // nothing.
        Object object = adapter.getItem(pos);
        if (object != null) {
            if (songMenu == null) {
                // Created once with this fragment as callback and listener, then reused for every
                // row.
                songMenu = new GenresOptionPopup(getActivity());
                songMenu.setCallback(this);
                songMenu.setListener(this);
            }
            GenreItem item= (GenreItem) adapter.getItem(pos);
            if (item!=null){
                songMenu.setGenre(item.id, item.name);
                songMenu.show(v);
            }
        }
    }

    @Override
    public void onSongUpdated(Song song) {
        // Any song update reloads with the spinner. The detail page, notification and widget are
        // told only when the edited song is the one playing now.
        PlayerController.updateSong(getActivity(), song);
        loadData(true);
        if (song != null && PlayerController.getCurrentSong() != null && song.id == PlayerController.getCurrentSong().getId()
                && getActivity() != null) {
            getActivity().sendBroadcast(new Intent("musicplayer.equalizer.bassboost.detail_update_page"));
            AppContext.getContext().sendBroadcast(new Intent("musicplayer.equalizer.bassboost.notify_notification"));
            AppContext.getContext().sendBroadcast(new Intent("musicplayer.equalizer.bassboost.update_widget"));
        }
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

    public void loadData(boolean showProgress) {
        // A task still running is cancelled, so its isCancelled check drops its result instead of
        // letting it overwrite the newer load.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask = null;
        }

        loadTask = new GenresLoadTask(showProgress);
        // Each call runs on its own new cached thread pool rather than the default AsyncTask
        // executor.
        loadTask.executeOnExecutor(Executors.newCachedThreadPool());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling keeps a late result from touching the destroyed layout; the unregister pairs
        // with the registration in onCreateView.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private final class GenresLoadTask extends AsyncTask<Void, Void, List<GenreItem>> {

        private boolean showProgress;

        public GenresLoadTask(boolean showProgress) {
            this.showProgress = showProgress;
        }

        @Override
        protected List<GenreItem> doInBackground(Void... voids) {
            // Runs on the background thread; the queried list is returned unchanged.
            List<GenreItem> genres = GenreLoader.query(AppContext.getContext());
            if (showProgress) {
                // When the spinner is shown, the load is held 500 ms after the query, so the
                // spinner stays up at least that long.
                SystemClock.sleep(500);
            }
            return genres;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the calling thread before the background work starts, so the spinner appears
            // at once.
            if (progressBar != null && showProgress) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPostExecute(List<GenreItem> songs) {
            super.onPostExecute(songs);

            // A cancelled task leaves both the spinner and the list untouched.
            if (!isCancelled()) {
                if (progressBar != null && showProgress) {
                    progressBar.setVisibility(View.GONE);
                }
                setSongs(songs);
                // Set after setSongs even when the result was null and nothing changed.
                loaded = true;
            }
        }
    }

    private class GenresReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals("musicplayer.equalizer.bassboost.album_artwork_item_notify")) {
                    if (adapter != null) {
                        // The default of -1 is skipped. A valid index is shifted by the header
                        // count to get the adapter position; for example, index 2 with one header
                        // redraws row 3.
                        int artworkPosition = intent.getIntExtra("artwork_position", -1);
                        if (artworkPosition >= 0)
                            adapter.notifyItemChanged(artworkPosition + adapter.getHeaderLayoutCount());
                    }
                } else if (intent.getAction().equals("musicplayer.equalizer.bassboost.android.intent.action.ui.state.action")) {
                    // A UI-state change reloads only once the list has been built, and clears
                    // loaded first.
                    if (adapter != null && recyclerView != null) {
                        loaded = false;
                        loadData(true);
                    }
                }

            }
        }
    }


}
