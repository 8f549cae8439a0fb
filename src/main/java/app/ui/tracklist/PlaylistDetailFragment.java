/*
 * Shows the songs of one playlist, or of the whole library when the id equals
 * PlaylistLoader.ALL_TRACKS_ID, as a list or a two-column grid, and lets the user play, shuffle,
 * multi-select, sort and edit them. onCreateView finds the views, reads the playlist id and name
 * from the arguments, starts an AsyncTask load and registers a BroadcastReceiver; onDestroyView
 * unregisters the receiver and drops the adapter and RecyclerView. Every load, whether from
 * startup, a broadcast or a song edit, queries off the main thread, refills the songs list in
 * place, then builds the TrackAdapter or refreshes it. Selection and playback go through
 * PlayerController's static calls, which this fragment resets when its view is created and
 * destroyed.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import fenvaro.music.player.activity.LibraryActivity;
import fenvaro.music.player.activity.MainActivity;
import fenvaro.music.player.adapter.TopRateAdapter;
import fenvaro.music.player.adapter.TrackAdapter;
import fenvaro.music.player.base.BaseApplication;
import fenvaro.music.player.mode.SoundEffect;
import fenvaro.music.player.widget.DeepDefaultTitle;
import fenvaro.music.player.widget.ListDivider;
import fenvaro.music.player.widget.options.TrackOptionPopup;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import fenvaro.musiclibrary.music.model.Song;

import app.callback.ActivityCallback;
import app.media.library.query.PlaylistSongQuery;
import app.music.player.data.LocalSongQuery;
import app.base.BaseFragment;
import app.callback.FragmentCallbacks;
import app.callback.SelectModeListener;
import app.music.player.listener.TitleClickListener;
import app.player.PlayerController;
import app.music.player.util.AnimationSettings;
import app.util.AppContext;
import app.util.ArtworkUriFactory;
import app.music.player.util.PickerIntents;
import app.util.PlayerSettings;
import app.util.ServiceActions;
import library.query.PlaylistLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;

import musicplayer.equalizer.bassboost.R;

import net.fenvaro.android.xmlparser.ads.AdCallback;
import net.fenvaro.android.xmlparser.ads.AdHelper;

public class PlaylistDetailFragment extends BaseFragment implements ActivityCallback, SelectModeListener, FragmentCallbacks {

    FastScrollRecyclerView recyclerView;

    public static final String TAG = PlaylistDetailFragment.class.getSimpleName();
    /**
     * Built by setupAdapter on the first load or on a view type change, and set to null in
     * onDestroyView; several methods treat null as having no view yet.
     */
    public BaseQuickAdapter adapter;
    /**
     * Created empty in initViews and afterwards refilled in place by onSongsLoaded, so the same
     * object is what TrackAdapter, playAt and the popup menu receive.
     */
    private List<Song> songs;
    private PlayerSettings appSettings;
    private LocalSongQuery trackLoader;
    private UpdateReceiver receiver;
    private SongLoadTask loadTask;
    /**
     * Stays -1 until readArguments reads playlist_id; any value at or below 0 is treated as
     * invalid there.
     */
    private long playlistId = -1;
    /**
     * Sort settings read once in initViews; only the all-tracks query uses them.
     */
    private int sortField = 0;
    private int sortDirection = 0;
    /**
     * Mirrors onSelectModeChanged; while true the shuffle header ignores taps and is kept out of
     * the list.
     */
    private boolean selectionMode = false;
    ProgressBar progressBar;
    private TextView countText;
    private View headerView;
    private View rootView;
    private DeepDefaultTitle titleBar;
    private ImageView background;
    private String playlistName;
    /**
     * From the playlist_animation argument; decides what the back button does.
     */
    private boolean animate;
    private TrackOptionPopup popupMenu;
    /**
     * 1 means a single-column list that can carry the shuffle header; any other value means a
     * two-column grid without it.
     */
    private int viewType = 0;
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Outside multi-select a tap replaces the play queue with this list and starts at the
            // tapped row.
            if (!PlayerController.isMultiSelectMode()) {
                PlayerController.setQueueChanged(true);
                PlayerController.playAt(position, songs);
                openMainDelayed();
            } else if (PlayerController.isMultiSelectMode() && playlistId != PlaylistLoader.ALL_TRACKS_ID) {
                onItemSelected(position);
            }
        }
    };

    private void resetSelection() {
        // Selection state lives behind PlayerController's static calls, so it is cleared here to
        // keep an earlier screen's selection from carrying over.
        PlayerController.setMultiSelectMode(false);
        PlayerController.setSelectedPosition(-1);
        PlayerController.clearSelection();
    }


    /**
     * After toggling, updateSelection gets the total song count, or 0 when the list is null.
     */
    private void onItemSelected(int position) {
        if (adapter != null && adapter instanceof TrackAdapter) {
            ((TrackAdapter) adapter).toggleSelection(position);

            ((TrackAdapter) adapter).updateSelection(false, songs == null ? 0 : songs.size());
        }
    }

    private View createShuffleHeader() {
        // Inflated against the list's parent for layout params but not attached; setupAdapter and
        // updateHeaderVisibility decide when it is added.
        View shuffleLayout = getLayoutInflater().inflate(R.layout.head_view_shuffle, (ViewGroup) recyclerView.getParent(), false);

        shuffleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored during multi-select and on an empty list, since playShuffled
                // draws its start index from the list size.
                if (!selectionMode)
                    if (songs != null && songs.size() > 0) {
                        playShuffled(songs);
                    }
            }
        });

        return shuffleLayout;
    }

    public void initData() {
        reloadSongs();
    }

    private void reloadSongs() {
        loadSongs(true);
    }

    /**
     * Registered once per view creation and unregistered in onDestroyView.
     */
    private void registerUpdateReceiver() {
        receiver = new UpdateReceiver();
        // Seven actions are listed; UpdateReceiver decides for each whether to reload, redraw rows
        // or toggle the title bar.
        IntentFilter filter = new IntentFilter();
        filter.addAction("musicplayer.equalizer.bassboost.playlist_detail_remove_notify");
        filter.addAction("musicplayer.equalizer.bassboost.android.intent.action.ui.recent.fragment.action");
        filter.addAction("musicplayer.equalizer.bassboost.playlist_track_artwork_item_notify");
        filter.addAction("musicplayer.equalizer.bassboost.toprate_track_artwork_item_notify");
        filter.addAction(ServiceActions.ACTION_MEDIA_CHANGED);
        filter.addAction("musicplayer.equalizer.bassboost.android.intent.action.ui.detail_list_notifiy.action");
        filter.addAction("musicplayer.equalizer.bassboost.select_track_to_updata_ui");
        getActivity().registerReceiver(receiver, filter);

    }

    private class UpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Removal, recent-list and media-change broadcasts all reload quietly, without the
            // progress bar.
            if (intent.getAction().equals(
                    "musicplayer.equalizer.bassboost.playlist_detail_remove_notify")) {
                loadSongs(false);
            }
            if (intent.getAction().equals(
                    "musicplayer.equalizer.bassboost.android.intent.action.ui.recent.fragment.action")) {
                loadSongs(false);
            }
            if ((intent.getAction().equals("musicplayer.equalizer.bassboost.playlist_track_artwork_item_notify")
                    || intent.getAction().equals("musicplayer.equalizer.bassboost.toprate_track_artwork_item_notify"))
                    && adapter != null) {
                // A negative or missing artwork_position is ignored.
                int position = intent.getIntExtra("artwork_position", -1);
                if (position >= 0) {
                    if (adapter instanceof TopRateAdapter) {
                        adapter.notifyDataSetChanged();
                    } else if (adapter instanceof TrackAdapter) {
                        // The row index is offset by the header count, so with the shuffle header
                        // shown, artwork position 3 redraws adapter item 4.
                        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                    }
                }
            }
            if (intent.getAction().equals(ServiceActions.ACTION_MEDIA_CHANGED)) {
                loadSongs(false);
            }
            if (intent.getAction().equals(
                    "musicplayer.equalizer.bassboost.android.intent.action.ui.detail_list_notifiy.action")) {
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }

            if (intent.getAction().equals(
                    "musicplayer.equalizer.bassboost.select_track_to_updata_ui")) {
                updateTitleVisibility(intent);
            }
        }
    }

    @Override
    public void onSelectModeChanged(boolean isSelect) {
        // Leaving multi-select puts the header back when the list qualifies; entering it removes
        // the header.
        selectionMode = isSelect;
        updateHeaderVisibility(!selectionMode);
    }

    @Override
    public void setWindowAlpha(float f) {
        // Any exception, such as when no activity is attached, is printed and ignored.
        try {
            WindowManager.LayoutParams localLayoutParams = getActivity().getWindow().getAttributes();
            localLayoutParams.alpha = f;
            getActivity().getWindow().setAttributes(localLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onArtworkChosen(int position, long id, int type, String uri) {
        ArtworkUriFactory.applyArtwork(getActivity(), position, id, type, uri);
    }

    @Override
    public void onChooseArtwork(long id, int position) {
        // The all-tracks list passes type 8 and a playlist passes 7, the same value the popup menu
        // is created with.
        ArtworkUriFactory.chooseArtwork(getActivity(), id, position, this.playlistId == PlaylistLoader.ALL_TRACKS_ID ? 8 : 7);
    }

    @Override
    public void onArtworkLoaded(int position, long itemId, int type, String uri) {
        ArtworkUriFactory.refreshArtwork(adapter, position, itemId);
    }

    @Override
    public void onAddToQueue(long id) {
        PlayerController.addToQueue(getActivity(), id);
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // All item animations are zeroed and change animations turned off, so notifyItemChanged
        // and notifyDataSetChanged from the receiver redraw rows at once.
        recyclerView.getItemAnimator().setAddDuration(0L);
        recyclerView.getItemAnimator().setChangeDuration(0L);
        recyclerView.getItemAnimator().setMoveDuration(0L);
        recyclerView.getItemAnimator().setRemoveDuration(0L);
        ((androidx.recyclerview.widget.SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        progressBar = rootView.findViewById(R.id.progressbar);

        titleBar = rootView.findViewById(R.id.defualt_title);
        background = rootView.findViewById(R.id.iv_bg);
        // Shared loader used only by the all-tracks query in SongLoadTask.
        trackLoader = LocalSongQuery.getInstance(requireContext());

        appSettings = new PlayerSettings(getActivity());
        sortField = appSettings.getSortField();
        sortDirection = appSettings.getSortOrder();
        songs = new ArrayList<>();
        // The shuffle header is made before the id check, because the load that runs even on a
        // bad id builds the adapter with it.
        headerView = createShuffleHeader();
        // On a bad id, setup stops here, before the title bar icons are set.
        if (readArguments()) return;
        // The multi-select icon is hidden on the all-tracks list, matching the item click handler
        // that ignores selection there.
        titleBar.setMultiIcon(playlistId != PlaylistLoader.ALL_TRACKS_ID);
        titleBar.setEqIcon(false);
        titleBar.setSearchIcon(false);
    }

    private void showAd() {
        // showInterstitial reports whether an ad is shown: if not, the picker opens at once; if
        // so, it opens from onAdClosed.
        boolean showAd = AdHelper.getInstance().showInterstitial(new AdCallback() {
            @Override
            public void onAdClosed() {
                launchPicker();
            }
        });
        if (!showAd) {
            launchPicker();
        }
    }

    private void launchPicker() {
        try {
            // Request code 1029 tags the picker's result; any failure to build or start the intent
            // is ignored.
            Intent intent = PickerIntents.createIntent(getActivity(), 0
                    , PlayerSettings.getInstance(getActivity()).getThemeId(), true);
            startActivityForResult(intent, 1029);
        } catch (Exception ignored) {
        }
    }

    /**
     * Rebuilds the TrackAdapter for a view type: 1 uses the item_default row, 0 and every other
     * value the grid item. The adapter gets the fragment's songs list, the playlist id, scale-in
     * load animations on every bind and stable ids; attaching it to the RecyclerView is left to
     * applyAdapterLayout.
     */
    private void setupAdapter(int viewType) {
        adapter = null;
        int resId;
        if (viewType == 0)
            resId = R.layout.item_default_grid;
        else
            resId = viewType == 1 ? R.layout.item_default : R.layout.item_default_grid;
        adapter = new TrackAdapter(resId, songs, 6, playlistId, viewType);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        adapter.isFirstOnly(false);
        adapter.setHasStableIds(true);
        // A view can have only one parent, so the header is detached from any earlier adapter's
        // container before it may be added again.
        ViewParent parent = headerView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeAllViews();
        }
        // The header is added only in list mode with at least one song; on a fresh adapter
        // getHeaderLayoutCount is 0.
        if (viewType == 1 && adapter.getHeaderLayoutCount() == 0 && songs != null && songs.size() > 0) {
            adapter.addHeaderView(headerView);
        } else {
            adapter.removeHeaderView(headerView);
        }
    }

    private final BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
            if (v.getId() == R.id.popup_menu) {
                showItemPopupMenu(v, position);
            }
        }
    };

    /**
     * The popup is created once and reused; each call hands it the tapped position and the current
     * songs list before showing it below the view.
     */
    private void showItemPopupMenu(View view, int position) {

        if (popupMenu == null) {
            popupMenu = new TrackOptionPopup(getActivity(), 7);
            popupMenu.setListener(this);
            popupMenu.setActivityCallback(this);
        }
        popupMenu.setData(position, songs);
        popupMenu.showAtBottom(view);
    }

    private void playShuffled(List<Song> list) {
        if (list != null) {
            try {
                // nextInt(size) picks 0 to size-1, so 12 songs give a start between 0 and 11; an
                // empty list would throw, which the shuffle header avoids by checking size first.
                int position = new Random().nextInt(list.size());
                PlayerController.setPlayMode(PlayerController.MODE_SHUFFLE, null, 0);
                PlayerController.setQueueChanged(true);
                PlayerController.playAt(position, list);
                ((LibraryActivity) getActivity()).onPlayStarted();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void updateTitleVisibility(Intent intent) {
        if (intent != null) {
            // true hides the title bar with INVISIBLE, which keeps its space in the layout; false
            // shows it again.
            boolean disPlaySelectTitle = intent.getExtras().getBoolean("disPlaySelectTitle");
            if (titleBar != null)
                titleBar.setVisibility(disPlaySelectTitle ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * These callbacks are empty; the list is updated from UpdateReceiver broadcasts and song edits
     * instead.
     */
    public void onMetaChanged() {

    }

    public void onEffectsChanged(ArrayList<SoundEffect> list) {

    }

    public void onEffectsLoaded(ArrayList<SoundEffect> list) {

    }

    /**
     * Builds the adapter only on the first load; later loads reuse it and show or drop the shuffle
     * header for the new songs.
     */
    private void refreshList() {
        if (adapter == null) {
            setupAdapter(viewType);
        } else {
            // The header is asked for only outside multi-select with songs present;
            // updateHeaderVisibility further requires list mode.
            updateHeaderVisibility(!selectionMode && songs.size() > 0);
        }
        // A reload into the shown adapter only redraws its rows, so the scroll position stays.
        if (recyclerView != null && recyclerView.getAdapter() == adapter) {
            adapter.notifyDataSetChanged();
        } else {
            // Otherwise the adapter is attached for the first time, or again after a rebuild,
            // together with its listeners and layout manager.
            applyAdapterLayout(viewType);
        }

    }

    public void onQueueChanged() {

    }

    public void onServiceConnected() {

    }

    public void onPlayStateChanged() {

    }

    /**
     * Returns true when setup must stop. Missing arguments leave playlistId at -1, so an absent
     * bundle also ends in the error toast.
     */
    private boolean readArguments() {
        if (getArguments() != null) {
            playlistId = getArguments().getLong("playlist_id");
            playlistName = getArguments().getString("playlist_name");
            animate = getArguments().getBoolean("playlist_animation");
        }
        if (playlistId <= 0) {
            AppContext.showToast(R.string.error);
            return true;
        }
        return false;
    }

    /**
     * Saves the new type in PlayerSettings, then rebuilds and reattaches the adapter with a new
     * layout manager, so the list starts again from the top. With no songs list it loads instead
     * and leaves the type unchanged.
     */
    private void changeViewType(int viewType) {
        if (songs != null) {
            this.viewType = viewType;
            PlayerSettings.getInstance(getActivity()).setViewType(this.viewType);
            setupAdapter(this.viewType);
            applyAdapterLayout(this.viewType);
        } else {
            loadSongs(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the returned view is attached by the fragment manager.
        rootView = inflater.inflate(R.layout.title_recyclerview, null);
        // initViews must run first: it finds titleBar and reads the arguments that the listener,
        // the load and the title bar rely on.
        initViews();
        // The stored view type is read before the load starts, so the first refreshList builds the
        // adapter for it.
        viewType = PlayerSettings.getInstance(getActivity()).getViewType();
        setupTitleListener();
        initData();
        setupTitleBar();
        resetSelection();
        // Registered after the views and the first load are set up, since its actions reload the
        // list or touch the adapter and title bar.
        registerUpdateReceiver();
        return rootView;
    }

    private void setupTitleListener() {
        TitleClickListener titleListener = new TitleClickListener()
        {

            @Override
            public void onBackClick() {
                // With the playlist_animation argument set, back goes through the host's
                // getSupportFragmentManager().popBackStack(). Otherwise the host activity is finished.
                if (animate) {
                    PlaylistDetailFragment.this.getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    PlaylistDetailFragment.this.getActivity().finish();
                }
            }

            @Override
            public void onMultiSelectClick() {
                // Puts TrackAdapter into selection mode for this playlist and asks a
                // LibraryActivity host to show its selection bar with the song count.
                super.onMultiSelectClick();
                if (adapter != null && adapter instanceof TrackAdapter) {
                    ((TrackAdapter) adapter).setSelectMode(true, playlistId);
                }

                if (PlaylistDetailFragment.this.getActivity() != null) {
                    Context context = PlaylistDetailFragment.this.getActivity();
                    if (context instanceof LibraryActivity) {
                        ((LibraryActivity) context).showSelectionBar(false, songs == null ? 0 : songs.size());
                    }

                }
            }

            // Each sort option forwards a fixed key to the host's sortSongs: title 0, artist 1,
            // album 2, duration 3, date 4, file name 5. A host that is not a LibraryActivity makes
            // the cast throw, which is printed and ignored.
            @Override
            public void onSortByArtist() {
                super.onSortByArtist();
                try {
                    ((LibraryActivity) PlaylistDetailFragment.this.getActivity()).sortSongs(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSortByFileName() {
                super.onSortByFileName();
                try {
                    ((LibraryActivity) PlaylistDetailFragment.this.getActivity()).sortSongs(5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSortByDate() {
                super.onSortByDate();
                try {
                    ((LibraryActivity) PlaylistDetailFragment.this.getActivity()).sortSongs(4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSortByDuration() {
                super.onSortByDuration();
                try {
                    ((LibraryActivity) PlaylistDetailFragment.this.getActivity()).sortSongs(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSortByAlbum() {
                super.onSortByAlbum();
                try {
                    ((LibraryActivity) PlaylistDetailFragment.this.getActivity()).sortSongs(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSortByTitle() {
                super.onSortByTitle();
                try {
                    ((LibraryActivity) PlaylistDetailFragment.this.getActivity()).sortSongs(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEqualizerClick() {
                super.onEqualizerClick();
                try {
                    ((LibraryActivity) PlaylistDetailFragment.this.getActivity()).openEqualizer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSearchClick() {
                super.onSearchClick();
                try {
                    ((LibraryActivity) PlaylistDetailFragment.this.getActivity()).openSearch();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAddClick() {
                // Adding songs goes through showAd, which opens the picker after or in place of an
                // interstitial.
                super.onAddClick();
                showAd();
            }
        };
        titleBar.setTitleOnClickListener(titleListener);
    }

    private void setupTitleBar() {
        // playlistName is null when no arguments were given.
        titleBar.setTitleText(playlistName);
        titleBar.setHomeIcon(false);
        titleBar.setMenuIcon(false);
        titleBar.setMenuIcon(true);
        titleBar.setEqIcon(false);
        titleBar.setActionIcons(true, true);
        titleBar.setSort(10);
        background.setImageDrawable(theme.compat.content.res.ResourceCompat.getDrawable(requireContext(), R.drawable.splash_skin_1_bg_shape));
    }


    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation a;
        if (enter) {
            // A value of 0 from AnimationSettings means no custom animation, so the default from
            // super is used; any other value is loaded as an animation resource.
            int animation = AnimationSettings.getEnterAnimation();
            a = animation == 0 ? super.onCreateAnimation(transit, enter, nextAnim) : AnimationUtils.loadAnimation(getActivity(), animation);

        } else {
            int animation = AnimationSettings.getExitAnimation();
            a = animation == 0 ? super.onCreateAnimation(transit, enter, nextAnim) : AnimationUtils.loadAnimation(getActivity(), animation);
        }
        return a;
    }

    public void updateHeaderVisibility(boolean disPlay) {
        // Load animations are set to 0 while the header is added or removed, so rows rebound by
        // the shift appear without the scale-in, and go back to 300 half a second later.
        adapter.setDuration(0);
        if (disPlay) {
            // Same test as setupAdapter: list mode, no header yet and at least one song.
            if (viewType == 1 && adapter.getHeaderLayoutCount() == 0 && songs != null && songs.size() > 0) {
                ViewParent parent = headerView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeAllViews();
                }
                adapter.addHeaderView(headerView);
            }

        } else {
            // Hiding removes the header in any view type.
            adapter.removeHeaderView(headerView);
        }

        // Handler() binds to the calling thread's looper, so the restore runs on the same thread
        // that made the change.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // onDestroyView may have dropped the adapter by now.
                if (adapter != null) {
                    adapter.setDuration(300);
                }
            }
        }, 500);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending load from calling onSongsLoaded after the views are
        // gone.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onDestroyView() {
        // After this, adapter and recyclerView are null, so setViewType and applyAdapterLayout
        // return early. The receiver registered in onCreateView is released here, so the two
        // must stay paired.
        super.onDestroyView();
        // Selection state in PlayerController outlives this view, so it is cleared again on the
        // way out.
        resetSelection();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (recyclerView != null) {
            recyclerView = null;
        }
    }

    /**
     * Does nothing before the views exist, after onDestroyView has cleared them, or when the type is
     * unchanged.
     */
    public void setViewType(int viewType) {
        if (adapter == null || recyclerView == null)
            return;
        if (viewType != this.viewType) {
            changeViewType(viewType);
        }
    }

    @Override
    public void onSongUpdated(Song song) {
        // The edit is handed to PlayerController, then the list reloads without the progress bar.
        PlayerController.updateSong(getActivity(), song);
        loadSongs(false);
        // Only when the edited song is the one PlayerController is playing are the detail page,
        // notification and widget told to refresh.
        if (song != null && (PlayerController.getCurrentSong() != null && song.id == PlayerController.getCurrentSong().getId())) {
            if (getActivity() != null) {
                getActivity().sendBroadcast(new Intent("musicplayer.equalizer.bassboost.detail_update_page"));
                AppContext.getContext().sendBroadcast(new Intent("musicplayer.equalizer.bassboost.notify_notification"));
                AppContext.getContext().sendBroadcast(new Intent("musicplayer.equalizer.bassboost.update_widget"));
            }
        }
    }

    public void loadSongs(boolean showProgress) {
        // Only a RUNNING task is cancelled; its onPostExecute then checks isCancelled, so a
        // superseded result does not overwrite newer songs.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new SongLoadTask(showProgress);
        // Each load gets its own cached thread pool rather than the shared serial AsyncTask
        // executor, so it does not queue behind other tasks.
        loadTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    private final class SongLoadTask extends AsyncTask<Void, Void, List<Song>> {

        private boolean showProgress;

        public SongLoadTask(boolean showProgress) {
            this.showProgress = showProgress;
        }

        @Override
        protected List<Song> doInBackground(Void... params) {
            // The all-tracks id queries the whole library with the stored sort; any other id loads
            // that playlist's songs. Both pass BaseApplication.queryFilter.
            List<Song> songs =
                    playlistId == PlaylistLoader.ALL_TRACKS_ID ?
                            trackLoader.querySongs(sortField, sortDirection, BaseApplication.queryFilter)
                            : PlaylistSongQuery.getSongs(AppContext.getContext(), playlistId, BaseApplication.queryFilter);
            // With the progress bar on, the result is held back 500 ms, so the bar stays up for
            // the query time plus half a second.
            if (showProgress) SystemClock.sleep(500);
            return songs;
        }

        @Override
        protected void onPostExecute(List<Song> songs) {
            super.onPostExecute(songs);
            if (!isCancelled()) {
                if (progressBar != null && showProgress) {
                    progressBar.setVisibility(View.GONE);
                }
                onSongsLoaded(songs);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background query starts.
            if (progressBar != null && showProgress) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onSongsLoaded(List<Song> songs) {
        // A null result leaves the current list and adapter as they are; an empty one still
        // refreshes, which drops the header.
        if (songs != null && songs.size() >= 0) {
            if (this.songs != null) {
                // Refilled in place, so the object already given to setupAdapter and playAt
                // changes instead of being replaced.
                this.songs.clear();
                this.songs.addAll(songs);
            } else {
                this.songs = songs;
            }
            if (countText != null) {
                countText.setText(this.songs.size() + " " +
                        AppContext.getString(R.string.counttrack));
            }
            refreshList();
        }
    }

    /**
     * Wires the click listeners and the TrackAdapter callback, attaches the adapter and picks the
     * layout: list mode gets a LinearLayoutManager with one ListDivider, any other type a
     * two-column grid with its decorations removed.
     */
    private void applyAdapterLayout(int viewType) {
        if (recyclerView == null || adapter == null)
            return;
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemChildClickListener(itemChildClickListener);
        if (adapter instanceof TrackAdapter)
            ((TrackAdapter) adapter).setCallback(PlaylistDetailFragment.this);
        recyclerView.setAdapter(adapter);
        if (viewType == 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The count check keeps repeated calls from stacking more than one divider.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new ListDivider(getActivity(), LinearLayoutManager.VERTICAL));
            }
        } else {

            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            try {
                int itemDecorationCount = recyclerView.getItemDecorationCount();
                for (int i = 0; i < itemDecorationCount; i++) {
                    recyclerView.removeItemDecorationAt(i);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Opens MainActivity 500 ms after playback starts, only when the setting is on. The getActivity() check
     * skips it if the fragment has been detached by then.
     */
    private void openMainDelayed() {
        if (appSettings.isOpenPlayerOnPlay()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (getActivity() != null) {
                            startActivity(new Intent(PlaylistDetailFragment.this.getActivity(), MainActivity.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, 500);
        }
    }
}
