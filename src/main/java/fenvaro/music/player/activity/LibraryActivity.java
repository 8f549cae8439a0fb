package fenvaro.music.player.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.callback.FragmentCallbacks;
import app.ui.tracklist.FragmentFactory;
import app.ui.tracklist.PlaylistDetailFragment;
import app.util.ArtworkUriFactory;
import app.util.PlayerSettings;
import fenvaro.music.player.adapter.TrackAdapter;
import fenvaro.music.player.base.BaseApplication;
import musicplayer.equalizer.bassboost.R;

/**
 * The library: a row of tab titles over a pager of FragmentFactory's seven tabs, and over it the detail page of an artist
 * (its albums above its tracks) or a playlist, kept on the back stack. It carries the host methods
 * the library's fragments call.
 */
public class LibraryActivity extends AppCompatActivity {

    /**
     * The tab order is the pager's position order, and the tab count comes from this array.
     */
    private static final int[] TITLES = {R.string.tab_tracks, R.string.tab_recent, R.string.tab_artists,
            R.string.tab_albums, R.string.tab_genres, R.string.tab_files, R.string.tab_playlists};

    private ViewPager pager;
    private View detail;
    private View detailTop;
    private TextView selectionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        pager = findViewById(R.id.library_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return FragmentFactory.getFragment(position);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

        });
        ViewGroup tabs = findViewById(R.id.library_tabs);
        for (int i = 0; i < TITLES.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(TITLES[i]);
            // The padding is in pixels, not dp.
            tab.setPadding(16, 16, 16, 16);
            final int position = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            tabs.addView(tab);
        }
        detail = findViewById(R.id.library_detail);
        detailTop = findViewById(R.id.detail_top);
        selectionBar = findViewById(R.id.selection_bar);
        selectionBar.setOnClickListener(v -> endSelection());
        // The detail area's visibility follows the back stack, so it is updated on every push and
        // pop.
        getSupportFragmentManager().addOnBackStackChangedListener(this::updateDetail);
    }

    private void updateDetail() {
        FragmentManager fm = getSupportFragmentManager();
        // The detail area shows only while the back stack has entries.
        detail.setVisibility(fm.getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE);
        // The top area is hidden when it holds no fragment, as on a playlist page, which passes no
        // top.
        detailTop.setVisibility(fm.findFragmentById(R.id.detail_top) != null ? View.VISIBLE : View.GONE);
    }

    /** Shows a detail page: top (may be null) above bottom; with addToBackStack, back closes it. */
    public void showDetail(Fragment top, Fragment bottom, boolean addToBackStack) {
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The pages are added, not replaced; they leave only by popping the back stack.
        if (top != null) transaction.add(R.id.detail_top, top);
        transaction.add(R.id.detail_bottom, bottom);
        // Only a back-stack commit runs updateDetail, so without it the detail area's visibility
        // is not changed.
        if (addToBackStack) transaction.addToBackStack(null);
        transaction.commit();
    }

    public void openNowPlaying() {
        startActivity(new Intent(this, MainActivity.class));
    }

    /** A list began to play: the player screen opens when the setting says so. */
    public void onPlayStarted() {
        // The player screen opens only when the setting is on.
        if (PlayerSettings.getInstance(this).isOpenPlayerOnPlay()) openNowPlaying();
    }

    /** Shows the bar of the multi-select mode over a list of count tracks; a tap on it ends the mode. */
    public void showSelectionBar(boolean allSelected, int count) {
        selectionBar.setText(getString(R.string.selection_bar, count));
        selectionBar.setVisibility(View.VISIBLE);
    }

    private void endSelection() {
        selectionBar.setVisibility(View.GONE);
        PlaylistDetailFragment page = playlistPage();
        // Only a playlist page whose adapter is a TrackAdapter is taken out of select mode.
        if (page != null && page.adapter instanceof TrackAdapter) {
            ((TrackAdapter) page.adapter).setSelectMode(false, 0);
        }
    }

    private PlaylistDetailFragment playlistPage() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.detail_bottom);
        return fragment instanceof PlaylistDetailFragment ? (PlaylistDetailFragment) fragment : null;
    }

    /** Saves the sort (0 title, 1 artist, 2 album, 3 duration, 4 date, 5 file name) and reopens the playlist page in it. */
    public void sortSongs(int field) {
        PlayerSettings.getInstance(this).setSortField(field);
        PlaylistDetailFragment page = playlistPage();
        if (page != null) {
            // The fresh page gets the same arguments, so it loads the same playlist again in the
            // new sort.
            Fragment fresh = new PlaylistDetailFragment();
            fresh.setArguments(page.getArguments());
            // The old page is popped at once, before the fresh one is added, so the fresh one
            // takes its place instead of stacking over it.
            getSupportFragmentManager().popBackStackImmediate();
            showDetail(null, fresh, true);
        }
    }

    /**
     * An image was picked for an item: the list that asked for it keeps it, the shown tab or, on a
     * detail page, its albums (type 3) or its tracks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ArtworkUriFactory.PICK_ARTWORK && resultCode == RESULT_OK) {
            FragmentManager fm = getSupportFragmentManager();
            // With no back-stack entry no detail page is open, so the shown tab takes the image.
            Fragment list = fm.getBackStackEntryCount() == 0 ? FragmentFactory.getFragment(pager.getCurrentItem())
                    : fm.findFragmentById(ArtworkUriFactory.pickType == 3 ? R.id.detail_top : R.id.detail_bottom);
            ArtworkUriFactory.onArtworkPicked((FragmentCallbacks) list, data.getData());
        }
    }

    /** Opens the equalizer. */
    public void openEqualizer() {
        startActivity(new Intent(this, EqualizerActivity.class));
    }

    /** Asks for a text that the song titles of the lists must hold (empty for all), and reloads the playlist page. */
    public void openSearch() {
        EditText input = new EditText(this);
        // The dialog opens with the current filter.
        input.setText(BaseApplication.queryFilter);
        new AlertDialog.Builder(this).setTitle(R.string.title_search).setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The filter is kept in BaseApplication for the lists to read; only the
                    // playlist page is reloaded at once.
                    BaseApplication.queryFilter = input.getText().toString();
                    PlaylistDetailFragment page = playlistPage();
                    if (page != null) page.loadSongs(true);
                }).show();
    }
}
