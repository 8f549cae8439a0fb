/*
 * Shows every album on the device in a RecyclerView, either as a vertical list or as a two-column
 * grid, and reloads it when broadcasts ask for it. onCreateView reads the stored view mode, finds
 * the views and starts an AsyncTask that queries the albums off the main thread. On the main
 * thread the result goes through setAlbums and refreshAdapter, which builds the adapter once and
 * later only redraws it. Row taps play the album, possibly after an ad. The popup button opens an
 * OptionsMenu that calls back into this fragment for queueing, artwork and window dimming.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import fenvaro.music.player.adapter.AlbumAdapter;
import fenvaro.music.player.mode.AlbumInfo;
import fenvaro.music.player.mode.SoundEffect;
import fenvaro.music.player.widget.ListDivider;
import fenvaro.music.player.widget.options.OptionsMenu;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import fenvaro.musiclibrary.music.model.Song;

import app.callback.FragmentCallbacks;
import app.util.AppContext;
import app.util.PlayerSettings;
import app.util.PremiumChecker;
import app.loader.AlbumLoader;
import app.player.PlayerController;
import app.util.ArtworkUriFactory;
import app.base.BaseFragment;
import app.callback.ActivityCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import musicplayer.equalizer.bassboost.R;

import net.fenvaro.android.xmlparser.ads.AdFinishCallback;
import net.fenvaro.android.xmlparser.ads.AdHelper;

public class AlbumsFragment extends BaseFragment implements ActivityCallback, FragmentCallbacks {

    /**
     * Both views are null until findViews runs on an inflated root, which is why most methods that
     * touch them check for null first.
     */
    FastScrollRecyclerView recyclerView;
    ProgressBar progressBar;

    /**
     * Null until the first non-null load result. After that setAlbums keeps this same list object
     * and refills it in place, and playAlbum indexes into it by row position.
     */
    private List<AlbumInfo> albums;
    private BaseQuickAdapter adapter;

    private OptionsMenu popupMenu;

    /**
     * A value of 1 selects the vertical list with item_default rows and a divider. Any other
     * value, including the default 0, selects the two-column grid with item_default_grid rows.
     */
    private int viewMode = 0;

    /**
     * Holds the most recent load. startLoading replaces it and onDestroyView cancels it.
     */
    private AlbumsLoadTask loadTask;
    private AlbumsReceiver receiver;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The mode is read before initViews starts the load, because the adapter built from that
        // load's result uses viewMode.
        viewMode = PlayerSettings.getInstance(getActivity()).getAlbumViewMode();
        rootView = inflater.inflate(R.layout.recyclerview, null);
        initViews();
        initListeners();
        // The receiver is registered on every view creation. onDestroyView unregisters it and clears the
        // field, so it has to run before the next registration or the old receiver stays
        // registered.
        registerAlbumsReceiver();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A cancelled AsyncTask does not deliver its result to onPostExecute, so a load still in
        // flight cannot write into the views of the destroyed layout.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * For example, a first load of 12 albums stores that list itself. A later load of 10 clears it
     * and adds the 10, so the field keeps the same object.
     */
    private void setAlbums(List<AlbumInfo> aes) {
        // An empty result also replaces the list, for example after the songs of the last album
        // are deleted. A null result is ignored.
        if (aes != null) {
            if (albums != null) {
                albums.clear();
                albums.addAll(aes);
            } else {
                albums = aes;
            }
            refreshAdapter();
        }
    }

    /**
     * Handles two actions. An artwork notify redraws a single row. A UI-state notify reloads the
     * whole list with the progress bar. Any other action is ignored.
     */
    private class AlbumsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals("musicplayer.equalizer.bassboost.album_artwork_item_notify")) {
                    if (adapter != null) {
                        // A missing extra gives -1 and is skipped. The position is shifted past
                        // header views because adapter positions count headers, so
                        // artwork_position 3 with one header redraws adapter item 4.
                        int position = intent.getIntExtra("artwork_position", -1);
                        if (position >= 0) {
                            adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                        }
                    }
                } else if (intent.getAction().equals("musicplayer.equalizer.bassboost.android.intent.action.ui.state.action")) {
                    if (adapter != null && recyclerView != null) {
                        // The loaded flag is cleared so the fragment counts as not loaded until
                        // the new task's onPostExecute sets it again.
                        loaded = false;
                        startLoading(true);
                    }
                }
            }
        }
    }

    /**
     * Runs for each newly created adapter. It attaches the click listeners and the adapter first,
     * then picks the layout manager from the mode that is passed in.
     */
    private void setupRecyclerView(int viewMode) {
        if (recyclerView != null && adapter != null) {
            adapter.setOnItemClickListener(itemClickListener);
            adapter.setOnItemChildClickListener(itemChildClickListener);
            recyclerView.setAdapter(adapter);
            if (viewMode == 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                // setupRecyclerView runs again for each new adapter, so this check stops a second
                // divider from stacking on top of the first.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new ListDivider(getActivity(), LinearLayoutManager.VERTICAL));
                }
            } else {
                // The grid uses two spans and drops the item decorations, so the list divider does
                // not show between grid cells. Any exception during removal is swallowed.
                GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
                recyclerView.setLayoutManager(manager);
                try {
                    int count = recyclerView.getItemDecorationCount();
                    for (int i = 0; i < count; i++) {
                        recyclerView.removeItemDecorationAt(i);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Always loads with the progress bar and does not check the loaded flag.
     */
    private void loadAlbums() {
        startLoading(true);
    }

    /**
     * Registers on the activity, so getActivity must be non-null here. onDestroyView unregisters
     * it from that same activity.
     */
    private void registerAlbumsReceiver() {
        receiver = new AlbumsReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("musicplayer.equalizer.bassboost.album_artwork_item_notify");
        filter.addAction("musicplayer.equalizer.bassboost.android.intent.action.ui.state.action");
        getActivity().registerReceiver(receiver, filter);
    }

    private void initListeners() {

    }

    private void findViews() {

        if (rootView != null) {
            recyclerView = rootView.findViewById(R.id.recyclerView);
            progressBar = rootView.findViewById(R.id.progressbar);
        }
    }

    /**
     * The layout is chosen from the mode, and the adapter gets the current albums list. The
     * SCALEIN animation plays on every bind rather than only the first, because isFirstOnly is
     * false. Stable ids are switched on.
     */
    private void createAdapter(int viewMode) {
        adapter = null;
        int item_layout = R.layout.item_default_grid;
        if (viewMode == 1) {
            item_layout = R.layout.item_default;
        }
        adapter = new AlbumAdapter(item_layout, albums, viewMode);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        adapter.isFirstOnly(false);
        adapter.setHasStableIds(true);
    }

    /**
     * The position is used as an index into albums, so it has to be within the loaded list. The
     * album is handed to PlaybackHelper along with the activity.
     */
    private void playAlbum(int position) {

        PlaybackHelper.playAlbum(
                getActivity(),
                null, albums.get(position));
    }

    /**
     * The menu is created on first use and reused after that. Each time it is rebound to the
     * tapped album's id, position and name before it is shown, and this fragment gets its action
     * and window callbacks.
     */
    private void showPopupMenu(BaseQuickAdapter adapter, View v, int position) {
        if (null != adapter.getItem(position)) {
            if (popupMenu == null) {
                popupMenu = new OptionsMenu(getActivity(), 3);
                popupMenu.setActionListener(this);
                popupMenu.setWindowCallback(this);
            }
            AlbumInfo info = (AlbumInfo) adapter.getItem(position);
            if (null != info) {
                popupMenu.bind(info.id, position, info.name);
                popupMenu.show(v);
            }
        }
    }


    /**
     * On the first load the adapter is null, so it is created, and because the RecyclerView has no
     * adapter yet, setupRecyclerView attaches it.
     */
    private void refreshAdapter() {
        if (adapter == null) createAdapter(viewMode);
        // A reload into the shown adapter only redraws its rows, so the scroll position stays.
        if (recyclerView != null && recyclerView.getAdapter() == adapter) adapter.notifyDataSetChanged();
        else setupRecyclerView(viewMode);
    }

    /**
     * The new mode is saved and the adapter is rebuilt, because the row layout depends on the
     * mode. If nothing has loaded yet, only a load starts and viewMode stays as it is.
     */
    private void applyViewMode(int vm) {
        if (albums != null) {
            viewMode = vm;

            PlayerSettings.getInstance(getActivity()).setAlbumViewMode(viewMode);

            createAdapter(viewMode);
            setupRecyclerView(viewMode);
        } else {
            startLoading(true);
        }
    }

    /**
     * Does nothing before the first adapter is attached, or when the requested mode is already the
     * current one.
     */
    public void changeViewMode(int vm) {
        if (adapter != null && recyclerView != null) {
            if (vm != viewMode) {
                applyViewMode(vm);
            }
        }
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {

            // A premium user's tap opens the album at once; other users may see an ad first.
            if (PremiumChecker.isPremium()) { playAlbum(position); } else {
                // When an ad is shown, the album opens once the ad is done.
                boolean ok = AdHelper.getInstance().showAd(new AdFinishCallback() {
                    @Override
                    public void onFinish() {
                        playAlbum(position);
                    }
                });
                // If showAd returns false, the album opens at once, so the tap is never lost.
                if (!ok) {
                    playAlbum(position);
                }
            }

        }
    };

    private final BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Only the child view with the popup_menu id opens the menu. Other child clicks are
            // ignored.
            if (view.getId() == R.id.popup_menu) {
                showPopupMenu(adapter, view, position);
            }
        }
    };

    /**
     * Loads albums on a worker thread through AlbumLoader with the application context. When the
     * progress bar is shown, it adds a 500 ms pause after the query.
     */
    private final class AlbumsLoadTask extends AsyncTask<Void, Void, List<AlbumInfo>> {

        private boolean showProgress;

        public AlbumsLoadTask(boolean sp) {
            showProgress = sp;
        }

        @Override
        protected List<AlbumInfo> doInBackground(Void... params) {
            List<AlbumInfo> albums = AlbumLoader.getAlbums(AppContext.getContext());
            if (showProgress) SystemClock.sleep(500);
            return albums;
        }

        @Override
        protected void onPostExecute(List<AlbumInfo> albums) {
            super.onPostExecute(albums);
            // A result is applied only if this task was not cancelled. The loaded flag is set even
            // when the result is null, which setAlbums ignores.
            if (!isCancelled()) {
                if (progressBar != null && showProgress)
                    progressBar.setVisibility(View.GONE);
                loaded = true;
                setAlbums(albums);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressBar != null && showProgress) progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only a task in the RUNNING state is cancelled, and a pending or finished one is simply
     * replaced. Each call creates its own cached thread pool for the new task. For example, a
     * UI-state broadcast that arrives during the first load cancels it, and only the second result
     * is shown.
     */
    public void startLoading(boolean sp) {
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new AlbumsLoadTask(sp);
        loadTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * These player and effect callbacks do nothing in this fragment.
     */
    public void onPlayStateChanged() {

    }

    public void onMetaChanged() {

    }

    public void onQueueChanged() {

    }

    public void onServiceConnected() {

    }

    public void onEffectsChanged(ArrayList<SoundEffect> list) {

    }

    public void onEffectsLoaded(ArrayList<SoundEffect> list) {

    }

    /**
     * The options menu calls this as its window callback to set the activity window's alpha. Any
     * exception, such as one from a detached fragment with no activity, is printed and ignored.
     */
    @Override
    public void setWindowAlpha(float v) {
        try {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = v;
            getActivity().getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAddToQueue(long id) {
        PlayerController.addToQueue(getActivity(), id);
    }

    /**
     * Redraws the artwork for the given position and id through ArtworkUriFactory, using this
     * fragment's adapter.
     */
    @Override
    public void onArtworkLoaded(int position, final long id, int type, final String uri) {
        ArtworkUriFactory.refreshArtwork(adapter, position, id);
    }

    @Override
    public void onArtworkChosen(final int p, final long id, int type, final String coverUrl) {
        ArtworkUriFactory.applyArtwork(getActivity(), p, id, type, coverUrl);
    }

    @Override
    public void onChooseArtwork(long id, int p) {
        ArtworkUriFactory.chooseArtwork(getActivity(), id, p, 3);
    }

    /**
     * Saves the edited song, reloads the albums with the progress bar, and sends the detail,
     * notification and widget broadcasts only when the edited song is the one currently playing.
     */
    @Override
    public void onSongUpdated(Song song) {
        PlayerController.updateSong(getActivity(), song);
        startLoading(true);
        // Trigger other listeners to update.
        if (song != null && PlayerController.getCurrentSong() != null && song.id == PlayerController.getCurrentSong().getId()) {
            if (getActivity() != null) {
                getActivity().sendBroadcast(new Intent("musicplayer.equalizer.bassboost.detail_update_page"));
                AppContext.getContext().sendBroadcast(new Intent("musicplayer.equalizer.bassboost.notify_notification"));
                AppContext.getContext().sendBroadcast(new Intent("musicplayer.equalizer.bassboost.update_widget"));
            }
        }
    }

    /**
     * findViews must run before loadAlbums. onPreExecute runs on the calling thread during
     * executeOnExecutor and shows the progress bar only if progressBar has already been found.
     */
    public void initViews() {
        findViews();
        loadAlbums();
    }
}
