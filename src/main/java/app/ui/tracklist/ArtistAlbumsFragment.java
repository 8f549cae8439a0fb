/*
 * Shows the albums of one artist as a list or a two-column grid. The artist id comes from the
 * fragment arguments that newInstance sets. onCreateView reads that id, registers a broadcast
 * receiver, reads the stored view mode and, unless the loaded flag is already set, starts an
 * AsyncTask that queries the artist's albums. The result goes through setAlbums and refreshAdapter
 * just as it does for the full album list. Every load started in this class runs without the
 * progress bar. Broadcasts for UI-state changes and artist album deletions clear the loaded flag
 * and reload, and song edits also send an artist track notify.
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

import androidx.fragment.app.Fragment;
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
import app.loader.ArtistAlbumLoader;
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

public class ArtistAlbumsFragment extends BaseFragment implements ActivityCallback, FragmentCallbacks {

    FastScrollRecyclerView recyclerView;
    ProgressBar progressBar;

    private BaseQuickAdapter adapter;

    private List<AlbumInfo> albums;
    /**
     * Stays -1 until readArtistId runs, and is also -1 when the arguments have no artist_id.
     */
    private long artistId = -1;

    private OptionsMenu popupMenu;

    private int viewMode = 0;

    private ArtistAlbumsLoadTask loadTask;
    private ArtistAlbumsReceiver receiver;

    private View rootView;

    /**
     * Stores the id under artist_id, the key that readArtistId reads back.
     */
    public static Fragment newInstance(long artistId) {
        ArtistAlbumsFragment fragment = new ArtistAlbumsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("artist_id", artistId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_artist_albums, null);
        // Reads the artist id before any load starts, because the load task queries by artistId.
        initLayout();
        registerArtistAlbumsReceiver();
        // Read before loadData, so the adapter built from the loaded result uses the stored
        // artist-album mode.
        viewMode = PlayerSettings.getInstance(getActivity()).getArtistAlbumViewMode();
        loadData();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling keeps a load still in flight from delivering its albums into the destroyed
        // views.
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
     * getArguments must be non-null here, which newInstance ensures.
     */
    private void readArtistId() {
        artistId = getArguments().getLong("artist_id", -1);
    }

    /**
     * Any non-null result, including an empty one after deletions, replaces the shown albums. A
     * null result is ignored.
     */
    private void setAlbums(List<AlbumInfo> aes) {
        if (aes != null && aes.size() >= 0) {
            if (albums != null) {
                albums.clear();
                albums.addAll(aes);
            } else {
                albums = aes;
            }
            refreshAdapter();
        }
    }

    private void refreshAdapter() {
        if (adapter == null) createAdapter(viewMode);
        // A reload into the shown adapter only redraws its rows, so the scroll position stays.
        if (recyclerView != null && recyclerView.getAdapter() == adapter) adapter.notifyDataSetChanged();
        else setupRecyclerView(viewMode);
    }

    /**
     * Saves the new mode under the artist-album setting and rebuilds the adapter and layout
     * manager. If nothing has loaded yet, it starts a load without the progress bar and leaves
     * viewMode unchanged.
     */
    private void applyViewMode(int vm) {
        if (albums != null) {
            viewMode = vm;
            PlayerSettings.getInstance(getActivity()).setArtistAlbumViewMode(viewMode);
            createAdapter(viewMode);
            setupRecyclerView(viewMode);
        } else {
            startLoading(false);
        }
    }

    /**
     * Ignored before an adapter and RecyclerView exist, or when the requested mode is already
     * active.
     */
    public void changeViewMode(int vm) {
        if (adapter != null && recyclerView != null) {
            if (vm != viewMode) {
                applyViewMode(vm);
            }
        }
    }

    /**
     * Views are found before the load starts, so refreshAdapter can attach the adapter when the
     * result arrives. It skips that step while recyclerView is null.
     */
    public void loadData() {
        findViews();
        loadIfNeeded();
    }

    /**
     * Handles three actions. An artwork notify redraws the row at artwork_position plus the header
     * count, so 2 with no headers redraws item 2. The UI-state and delete actions each clear the
     * loaded flag and reload without the progress bar.
     */
    private class ArtistAlbumsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals("musicplayer.equalizer.bassboost.album_artwork_item_notify")) {
                    if (adapter != null) {
                        int position = intent.getIntExtra("artwork_position", -1);
                        if (position >= 0) {
                            adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                        }
                    }
                } else if (intent.getAction().equals("musicplayer.equalizer.bassboost.android.intent.action.ui.state.action")) {
                    if (adapter != null && recyclerView != null) {
                        loaded = false;
                        startLoading(false);
                    }

                } else if (intent.getAction().equals("musicplayer.equalizer.bassboost.artist_album_detail_delete_notify_action")) {
                    if (adapter != null && recyclerView != null) {
                        loaded = false;
                        startLoading(false);
                    }
                }
            }
        }
    }

    /**
     * Attaches the listeners and the adapter, then picks the layout manager. A value of 1 gives a
     * list with a single divider, and anything else gives a two-column grid with its decorations
     * removed. Removal errors are swallowed.
     */
    private void setupRecyclerView(int viewMode) {
        if (recyclerView != null && adapter != null) {
            adapter.setOnItemClickListener(itemClickListener);
            adapter.setOnItemChildClickListener(itemChildClickListener);
            recyclerView.setAdapter(adapter);
            if (viewMode == 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new ListDivider(getActivity(), LinearLayoutManager.VERTICAL));
                }
            } else {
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
     * Skips the query when the loaded flag is already set. The receiver clears the flag before
     * each reload it starts.
     */
    private void loadIfNeeded() {
        if (!loaded) {
            startLoading(false);
        }
    }

    /**
     * Registers on the activity for three actions. onDestroyView unregisters it from that same
     * activity.
     */
    private void registerArtistAlbumsReceiver() {
        receiver = new ArtistAlbumsReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("musicplayer.equalizer.bassboost.album_artwork_item_notify");
        filter.addAction("musicplayer.equalizer.bassboost.artist_album_detail_delete_notify_action");
        filter.addAction("musicplayer.equalizer.bassboost.android.intent.action.ui.state.action");
        getActivity().registerReceiver(receiver, filter);
    }

    private void initLayout() {
        readArtistId();
    }

    private void findViews() {

        if (rootView != null) {
            recyclerView = rootView.findViewById(R.id.recyclerView);
            progressBar = rootView.findViewById(R.id.progressbar);
        }
    }

    /**
     * The row layout follows the mode. The adapter gets the current albums list, replays its
     * SCALEIN animation on every bind, and uses stable ids.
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
     * The position indexes albums directly, so it must be within the loaded list.
     */
    private void playAlbum(int position) {
        PlaybackHelper.playAlbum(
                getActivity(),
                null, albums.get(position));
    }

    /**
     * Builds the menu once and reuses it. Each time it is rebound to the tapped album's id,
     * position and name, with this fragment handling its actions and window dimming.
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

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {

            // Premium users play at once. Otherwise the album plays from the ad's finish callback,
            // or right away if showAd returns false.
            if (PremiumChecker.isPremium()) { playAlbum(position); } else {
                // When an ad is shown, the album opens once the ad is done.
                boolean ok = AdHelper.getInstance()
                        .showAd(new AdFinishCallback() {
                            @Override
                            public void onFinish() {
                                playAlbum(position);
                            }
                        });
                if (!ok) {
                    playAlbum(position);
                }
            }
        }
    };

    private final BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Only the popup_menu child opens the options menu.
            if (view.getId() == R.id.popup_menu) {
                showPopupMenu(adapter, view, position);
            }
        }
    };

    /**
     * Queries the albums for artistId on a worker thread, passing the activity as context. The 200
     * ms pause applies only when the progress bar is shown, and every call in this class passes
     * false.
     */
    private final class ArtistAlbumsLoadTask extends AsyncTask<Void, Void, List<AlbumInfo>> {

        private boolean showProgress;

        public ArtistAlbumsLoadTask(boolean sp) {
            showProgress = sp;
        }

        @Override
        protected List<AlbumInfo> doInBackground(Void... params) {
            ArrayList<AlbumInfo> albums = ArtistAlbumLoader.getArtistAlbums(getActivity(), artistId);
            if (showProgress) SystemClock.sleep(200);
            return albums;
        }

        @Override
        protected void onPostExecute(List<AlbumInfo> albums) {
            super.onPostExecute(albums);
            // The loaded flag is set before applying the result, even when the result is null and
            // gets ignored.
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
     * Cancels the previous task only while it is RUNNING, then starts a new one on its own cached
     * thread pool. The new task's result is the one that gets applied.
     */
    public void startLoading(boolean sp) {
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new ArtistAlbumsLoadTask(sp);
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
     * Used by the options menu as its window callback to change the activity window's alpha.
     * Exceptions are printed and ignored.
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
     * Redraws the artwork at the given position through ArtworkUriFactory with this fragment's
     * adapter.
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
     * Saves the song and reloads this artist's albums without the progress bar. While attached to
     * an activity, it always sends the artist track notify, and it sends the detail, notification
     * and widget broadcasts only when the edited song is currently playing.
     */
    @Override
    public void onSongUpdated(Song song) {
        PlayerController.updateSong(getActivity(), song);
        startLoading(false);
        if (getActivity() != null) {
            getActivity().sendBroadcast(new Intent("musicplayer.equalizer.bassboost.artist_track_detail_delete_notify_action"));
        }
        // Trigger other listeners to update.
        if (song != null && PlayerController.getCurrentSong() != null && song.id == PlayerController.getCurrentSong().getId()) {
            if (getActivity() != null) {
                getActivity().sendBroadcast(new Intent("musicplayer.equalizer.bassboost.detail_update_page"));
                AppContext.getContext().sendBroadcast(new Intent("musicplayer.equalizer.bassboost.notify_notification"));
                AppContext.getContext().sendBroadcast(new Intent("musicplayer.equalizer.bassboost.update_widget"));
            }
        }
    }
}
