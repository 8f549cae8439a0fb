/*
 * Shows songs in a RecyclerView and fills them through LoadTask, which runs querySongs off the
 * main thread and then puts the result into the shared songs list. Subclasses change only
 * querySongs. Taps and the track menu read that same list. Menu actions come back through the
 * FragmentCallbacks methods, which hand them to PlayerController or ArtworkUriFactory. A receiver
 * registered with the view redraws one row once its artwork is kept.
 */
package app.ui.tracklist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.callback.FragmentCallbacks;
import app.music.player.data.LocalSongQuery;
import app.player.PlayerController;
import app.util.AppContext;
import app.util.ArtworkUriFactory;
import app.util.PlayerSettings;
import fenvaro.music.player.adapter.TrackAdapter;
import fenvaro.music.player.base.BaseApplication;
import fenvaro.music.player.widget.ListDivider;
import fenvaro.music.player.widget.options.TrackOptionPopup;
import fenvaro.musiclibrary.music.model.Song;
import musicplayer.equalizer.bassboost.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Tracks tab: every song in the saved sort, loaded off the main thread; a tap plays the list from
 * that song, its menu button opens the track menu.
 */
public class TrackListFragment extends BaseFragment implements FragmentCallbacks {

    /**
     * The adapter, the tap handlers and the popup all hold this one instance, so it is refilled in
     * place and never replaced.
     */
    private final List<Song> songs = new ArrayList<>();
    private TrackAdapter adapter;
    private ProgressBar progressBar;
    /** Redraws the row whose artwork was kept. */
    private final BroadcastReceiver artworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The position is the one sent by ArtworkUriFactory.keep, with no header offset added
            // here.
            adapter.notifyItemChanged(intent.getIntExtra("artwork_position", -1));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recyclerview, null);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        progressBar = rootView.findViewById(R.id.progressbar);
        adapter = new TrackAdapter(R.layout.item_default, songs, 0, 0L, 1);
        adapter.setOnItemClickListener((a, view, position) -> {
            // Marks the queue as changed before playAt takes this list and the tapped position, in
            // the same order as PlaybackHelper.play.
            PlayerController.setQueueChanged(true);
            PlayerController.playAt(position, songs);
        });
        adapter.setOnItemChildClickListener((a, view, position) -> {
            TrackOptionPopup popupMenu = new TrackOptionPopup(getActivity(), 7);
            // This fragment is both listener and callback, so menu actions return to the
            // FragmentCallbacks methods below.
            popupMenu.setListener(this);
            popupMenu.setActivityCallback(this);
            popupMenu.setData(position, songs);
            popupMenu.showAtBottom(view);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new ListDivider(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        new LoadTask().executeOnExecutor(Executors.newCachedThreadPool());
        // Registered with each created view; onDestroyView unregisters it, so each register is
        // matched by one unregister.
        getActivity().registerReceiver(artworkReceiver,
                new IntentFilter("musicplayer.equalizer.bassboost.playlist_track_artwork_item_notify"));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(artworkReceiver);
    }

    @Override
    public void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole activity window; the edited attributes take effect only
        // once they are set back.
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        attributes.alpha = alpha;
        getActivity().getWindow().setAttributes(attributes);
    }

    @Override
    public void onAddToQueue(long id) {
        PlayerController.addToQueue(getActivity(), id);
    }

    @Override
    public void onArtworkLoaded(int position, long id, int type, String uri) {
        // The adapter is a TrackAdapter, so refreshArtwork works on type 7: it removes key "7_"
        // plus the id, then redraws position plus the header count.
        ArtworkUriFactory.refreshArtwork(adapter, position, id);
    }

    @Override
    public void onArtworkChosen(int position, long id, int type, String uri) {
        // A content: or file: uri is kept directly; any other text is searched online as the
        // item's name.
        ArtworkUriFactory.applyArtwork(getActivity(), position, id, type, uri);
    }

    @Override
    public void onChooseArtwork(long id, int position) {
        // Type 7 makes keep broadcast the playlist_track action, the one this fragment's receiver
        // listens for.
        ArtworkUriFactory.chooseArtwork(getActivity(), id, position, 7);
    }

    /** A song's tags were edited: the player's copy follows and the list reloads. */
    @Override
    public void onSongUpdated(Song song) {
        PlayerController.updateSong(getActivity(), song);
        // Reloads the whole list so that the edited tags appear.
        new LoadTask().executeOnExecutor(Executors.newCachedThreadPool());
    }

    /** The songs this tab lists. */
    protected List<Song> querySongs(Context context) {
        // The saved sort field and order decide the list order.
        PlayerSettings settings = PlayerSettings.getInstance(context);
        return LocalSongQuery.getInstance(context).querySongs(settings.getSortField(), settings.getSortOrder(),
                BaseApplication.queryFilter);
    }

    private final class LoadTask extends AsyncTask<Void, Void, List<Song>> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<Song> doInBackground(Void... params) {
            // Uses the application context rather than the fragment's activity while off the main
            // thread.
            return querySongs(AppContext.getContext());
        }

        @Override
        protected void onPostExecute(List<Song> result) {
            progressBar.setVisibility(View.GONE);
            // Refilling in place keeps the adapter and the handlers on the same list object.
            songs.clear();
            songs.addAll(result);
            adapter.notifyDataSetChanged();
            loaded = true;
        }
    }
}
