package app.ui.tracklist;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.music.player.data.LocalSongQuery;
import app.player.PlayerController;
import app.util.AppContext;
import app.util.PlayerSettings;
import fenvaro.music.player.adapter.TrackAdapter;
import fenvaro.music.player.base.BaseApplication;
import fenvaro.music.player.widget.ListDivider;
import fenvaro.musiclibrary.music.model.Song;
import musicplayer.equalizer.bassboost.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Tracks tab: every song in the saved sort, loaded off the main thread; a tap plays the list from
 * that song.
 */
public class TrackListFragment extends BaseFragment {

    private final List<Song> songs = new ArrayList<>();
    private TrackAdapter adapter;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recyclerview, null);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        progressBar = rootView.findViewById(R.id.progressbar);
        adapter = new TrackAdapter(R.layout.item_default, songs, 0, 0L, 1);
        adapter.setOnItemClickListener((a, view, position) -> {
            PlayerController.setQueueChanged(true);
            PlayerController.playAt(position, songs);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new ListDivider(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        new LoadTask().executeOnExecutor(Executors.newCachedThreadPool());
        return rootView;
    }

    /** The songs this tab lists. */
    protected List<Song> querySongs(Context context) {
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
            return querySongs(AppContext.getContext());
        }

        @Override
        protected void onPostExecute(List<Song> result) {
            progressBar.setVisibility(View.GONE);
            songs.clear();
            songs.addAll(result);
            adapter.notifyDataSetChanged();
            loaded = true;
        }
    }
}
