/*
 * Drives the library screen end to end under Robolectric. setUp reaches LibraryActivity through
 * the intent that MainActivity's library button starts. Each test then taps tabs, rows and buttons
 * by their visible text and checks PlayerController's current song and selection, the activities
 * started, saved settings and the detail pane's visibility. The looper is paused, so every tap is
 * followed by settle, which lets background loading post its results and runs them. Static state
 * in FragmentFactory, PlayerController and PremiumChecker is reset around each test so nothing
 * carries over from one test to the next.
 */
package fenvaro.music.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.player.PlayerController;
import app.ui.tracklist.ArtistTracksFragment;
import app.ui.tracklist.FragmentFactory;
import app.ui.tracklist.PlaylistDetailFragment;
import app.util.PlayerSettings;
import app.util.PremiumChecker;
import mediastore.TracksFile;
import musicplayer.equalizer.bassboost.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The library's jobs, through MainActivity's button, LibraryActivity and the real fragments. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LibraryActivityTest {

    /**
     * Built from the very intent MainActivity started, so it gets whatever extras and flags the
     * app itself sends.
     */
    private LibraryActivity library;

    @Before
    public void setUp() {
        // The fragment cache is static, so it is emptied first; otherwise getFragment could hand
        // back a page that belongs to an earlier test's activity.
        FragmentFactory.fragmentCache.clear();
        // Multi-select mode is static too; the playlist test turns it on, and every other test
        // assumes a tap plays a song instead of selecting it.
        PlayerController.setMultiSelectMode(false);
        // Three ten-minute tracks (600000 ms): two by "Ann" on album Alpha in Jazz and one by
        // "Bob" on Beta in Rock. The last argument is the track number and date added, and the
        // playlist test relies on these rows getting ids 1, 2 and 3.
        TracksFile.add("A1", "Ann", "Alpha", "Jazz", 600000, "/m/a1.mp3", 1);
        TracksFile.add("A2", "Ann", "Alpha", "Jazz", 600000, "/m/a2.mp3", 2);
        TracksFile.add("B1", "Bob", "Beta", "Rock", 600000, "/m/b1.mp3", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the button must start LibraryActivity, or the assertion two lines down fails.
        main.findViewById(R.id.library_button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LibraryActivity.class.getName(), next.getComponent().getClassName());
        library = Robolectric.buildActivity(LibraryActivity.class, next).setup().get();
        // Lets the tabs' loaders finish so the rows exist before any test looks for them.
        settle();
    }

    @After
    public void tearDown() {
        // Premium is global state that two tests switch on; resetting it keeps later tests on the
        // non-premium path.
        PremiumChecker.setPremium(false);
    }

    /**
     * Ten rounds of a real 50 ms sleep followed by 600 ms of virtual main-looper time. That gives
     * background threads 500 ms of wall time to post their results, and gives the looper 6 s to
     * run those posts and any delayed messages they schedule.
     */
    private static void settle() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals the string, checking a parent
     * before its children. Any view that is not VISIBLE cuts off its whole subtree, so rows on
     * hidden pages or in a closed detail pane are never matched. contentEquals also matches styled
     * CharSequence text.
     */
    private View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text's nearest clickable view (a tab, a row, a button) within root. */
    private void tap(View root, String text) {
        View view = find(root, text);
        // Fails with the searched text as the message. The loop below then climbs from the label
        // to its first clickable ancestor, which is the row, tab or button that owns the label.
        assertNotNull(text, view);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    private void tap(String text) {
        // Searches the whole window, so tab labels and the selection bar outside any fragment are
        // found.
        tap(library.getWindow().getDecorView(), text);
    }

    private View detail() {
        // This container holds the artist and playlist detail pages; its visibility tells the
        // tests whether a detail page is open.
        return library.findViewById(R.id.library_detail);
    }

    @Test
    public void albumsTabListsAlbumsAndTapPlaysTheFirstTrack() {
        ViewGroup tabs = library.findViewById(R.id.library_tabs);
        // Seven tabs. The tests use page 0 for Tracks, 2 for Artists, 3 for Albums, 4 for Genres
        // and 6 for Playlists.
        assertEquals(7, tabs.getChildCount());
        tap("Albums");
        View albums = FragmentFactory.getFragment(3).getView();
        assertNotNull(find(albums, "Alpha"));
        assertNotNull(find(albums, "Beta"));
        tap(albums, "Beta");
        // Beta holds only B1, so playing the album's first track gives B1.
        assertEquals("B1", PlayerController.getCurrentSong().title);
        assertTrue(PlayerController.isPlaying());
        // Playing from a row also starts the player screen.
        assertEquals(MainActivity.class.getName(),
                shadowOf(library).getNextStartedActivity().getComponent().getClassName());
        // The premium gate opens the item too.
        PremiumChecker.setPremium(true);
        tap(albums, "Alpha");
        // By track number Alpha's first track is A1, not A2.
        assertEquals("A1", PlayerController.getCurrentSong().title);
    }

    @Test
    public void albumsTabEmptiesWhenTheLibraryHasNoSongsLeft() {
        tap("Albums");
        View albums = FragmentFactory.getFragment(3).getView();
        // A null selection deletes every media row.
        RuntimeEnvironment.getApplication().getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null);
        // This broadcast is what makes the open pages reload. Afterwards the album rows must be
        // gone or hidden, and find returns null in either case.
        library.sendBroadcast(new Intent("musicplayer.equalizer.bassboost.android.intent.action.ui.state.action"));
        settle();
        assertTrue(find(albums, "Alpha") == null);
    }

    @Test
    public void theLibraryOpenedAgainFromThePlayerIsTheLiveOneWithItsRows() throws Exception {
        tap("Albums");
        tap(FragmentFactory.getFragment(3).getView(), "Beta");
        // Plays the part of the player screen that the Beta tap started, built from that same
        // intent.
        MainActivity player = Robolectric.buildActivity(MainActivity.class, shadowOf(library).getNextStartedActivity())
                .setup().get();
        player.findViewById(R.id.library_button).performClick();
        // The system brings a live singleTask activity back instead of building a second Library.
        ActivityInfo info = player.getPackageManager().getActivityInfo(
                shadowOf(player).getNextStartedActivity().getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        // Robolectric records started activities without launching them, so the test carries on
        // with the original library instance. Its Tracks page (page 0) must still list B1.
        tap("Tracks");
        assertNotNull(find(FragmentFactory.getFragment(0).getView(), "B1"));
    }

    @Test
    public void genresTabPlaysAGenre() {
        // Genres is page 4, and Rock holds only B1.
        tap("Genres");
        tap(FragmentFactory.getFragment(4).getView(), "Rock");
        assertEquals("B1", PlayerController.getCurrentSong().title);
    }

    @Test
    public void artistDetailListsAlbumsAndTracksAndPlays() {
        tap("Artists");
        tap(FragmentFactory.getFragment(2).getView(), "Ann");
        // Tapping an artist opens the detail pane, with albums in detail_top and tracks in
        // detail_bottom.
        assertEquals(View.VISIBLE, detail().getVisibility());
        assertNotNull(find(library.findViewById(R.id.detail_top), "Alpha"));
        View tracks = library.findViewById(R.id.detail_bottom);
        // B1 belongs to "Bob", so it must not appear among "Ann"'s tracks.
        assertFalse(find(tracks, "B1") != null);
        tap(tracks, "A2");
        assertEquals("A2", PlayerController.getCurrentSong().title);
        // The A2 tap already recorded a start of the player; clearing it makes the check below see
        // the start that shuffle play causes.
        shadowOf(library).clearNextStartedActivities();
        tap(tracks, library.getString(R.string.shuffle_play));
        // Shuffled order is random, so only the artist of the song that starts is checked.
        assertEquals("Ann", PlayerController.getCurrentSong().artist);
        assertEquals(MainActivity.class.getName(),
                shadowOf(library).getNextStartedActivity().getComponent().getClassName());
        // Back closes the detail pane rather than the activity: the container goes GONE and the
        // artist tracks fragment leaves detail_bottom.
        library.onBackPressed();
        settle();
        assertEquals(View.GONE, detail().getVisibility());
        assertTrue(library.getSupportFragmentManager().findFragmentById(R.id.detail_bottom) == null
                || !(library.getSupportFragmentManager().findFragmentById(R.id.detail_bottom) instanceof ArtistTracksFragment));
    }

    @Test
    public void playlistDetailPlaysSelectsSortsAndGoesBack() {
        ContentValues playlist = new ContentValues();
        playlist.put("name", "Mix");
        // The returned Uri ends in the new playlist's id, which is used to build its members Uri.
        String id = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlist).getLastPathSegment();
        // Audio ids 3 and 1 are B1 and A1 from setUp. play_order puts B1 first and A1 second, and
        // A2 stays out of the playlist.
        for (long audio : new long[]{3, 1}) {
            ContentValues member = new ContentValues();
            member.put("audio_id", audio);
            member.put("play_order", audio == 3 ? 0 : 1);
            RuntimeEnvironment.getApplication().getContentResolver().insert(
                    MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(id)), member);
        }
        tap("Playlists");
        tap(FragmentFactory.getFragment(6).getView(), "Mix");
        View page = library.findViewById(R.id.detail_bottom);
        assertNotNull(find(page, "B1"));
        assertTrue(find(page, "A2") == null);
        tap(page, "A1");
        assertEquals("A1", PlayerController.getCurrentSong().title);

        // "Select" turns on multi-select and shows the selection bar. A tap on B1 then selects row
        // 0 instead of playing it, so A1 stays current.
        tap(page, "Select");
        assertEquals(View.VISIBLE, library.findViewById(R.id.selection_bar).getVisibility());
        tap(page, "B1");
        assertEquals("A1", PlayerController.getCurrentSong().title);
        assertTrue(PlayerController.isSelected(0));
        // The bar's label is the string formatted with 2; tapping it must end multi-select mode.
        tap(library.getString(R.string.selection_bar, 2));
        assertFalse(PlayerController.isMultiSelectMode());

        tap(page, "Sort");
        tap(page, "Duration");
        // Choosing Duration stores sort field 3 in the shared settings.
        assertEquals(3, PlayerSettings.getInstance(library).getSortField());
        // The Back button is looked up in whatever fragment now fills detail_bottom, which must
        // still be the playlist page after sorting.
        Fragment reopened = library.getSupportFragmentManager().findFragmentById(R.id.detail_bottom);
        assertTrue(reopened instanceof PlaylistDetailFragment);
        tap(reopened.getView(), "Back");
        assertEquals(View.GONE, detail().getVisibility());
        // A premium user's tap opens the playlist too.
        PremiumChecker.setPremium(true);
        tap(FragmentFactory.getFragment(6).getView(), "Mix");
        assertEquals(View.VISIBLE, detail().getVisibility());
    }
}
