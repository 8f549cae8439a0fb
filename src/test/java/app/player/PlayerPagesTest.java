/*
 * Checks the main screen's player pages against a two-song queue. The pages tested are the
 * now-playing title and artist, the lyric prompt and its page, the favorite button, and listener
 * cleanup when the activity is recreated. play adds two songs to the media store and may write a
 * lyric for the first. It starts the first song and builds MainActivity, so each test begins with
 * Alpha playing. idle advances the paused main looper in steps, with short real sleeps between
 * them.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.music.player.util.ViewIds;
import fenvaro.music.player.activity.MainActivity;
import fenvaro.musiclibrary.music.localLyric.LyricView;
import fenvaro.musiclibrary.music.model.Song;
import mediastore.TracksFile;
import musiclib.loader.SongLoader;
import musicplayer.equalizer.bassboost.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlayerPagesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit makes a new instance per test, so the list starts empty. Each test calls play once, so
     * the list holds Alpha and then Beta.
     */
    private List<Song> songs = new ArrayList<>();

    private MainActivity play(String lyric) throws Exception {
        for (String title : new String[]{"Alpha", "Beta"}) {
            String path = new File(folder.getRoot(), title + ".mp3").getPath();
            // songs.size() + 1 passes 1 for Alpha and 2 for Beta as the last argument.
            songs.add(SongLoader.getSong(RuntimeEnvironment.getApplication(),
                    TracksFile.add(title, "Ann", "Album", "Pop", 60000, path, songs.size() + 1)));
        }
        if (lyric != null) {
            // The lyric is named after Alpha.mp3 and written into the same folder; passing null
            // leaves Alpha without a lyric.
            Files.writeString(new File(folder.getRoot(), "Alpha.lrc").toPath(), lyric);
        }
        PlayerController.setQueueChanged(true);
        PlayerController.playAt(0, songs);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 6; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void nowPlayingShowsTheSongFollowsATrackChangeAndPromptsWithoutLyric() throws Exception {
        MainActivity activity = play(null);
        assertEquals("Alpha", text(activity, R.id.tvsongtitle));
        assertEquals("Ann", text(activity, R.id.tvsongartist));
        assertTrue(text(activity, ViewIds.lyricViewId).startsWith("Click to find lyric"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.click_to_find).getVisibility());

        // Playing index 1 of the same list must switch the title once the looper has run.
        PlayerController.playAt(1, songs);
        idle();
        assertEquals("Beta", text(activity, R.id.tvsongtitle));
    }

    @Test
    public void aRecreatedPlayerScreenLeavesNoPageListeningBehind() throws Exception {
        MainActivity activity = play(null);
        // The service's private listener list is read by reflection. The recreated activity's
        // pages must add no more listeners than the destroyed ones removed, so the count stays the
        // same.
        List<?> listeners = ReflectionHelpers.getField(PlayerController.playerService(), "listeners");
        int count = listeners.size();
        activity.recreate();
        idle();
        assertEquals(count, listeners.size());
    }

    @Test
    public void favoriteTogglesTheSongInTheFavoritesPlaylist() throws Exception {
        MainActivity activity = play(null);
        activity.findViewById(R.id.iv_favorite).performClick();
        idle();
        // The first click adds the playing song, which is Alpha, to the playlist and shows the
        // added toast.
        assertEquals(1, favorites(songs.get(0).id));
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());

        // A second click removes the song again, so the toggle depends only on whether the song is
        // already a member.
        activity.findViewById(R.id.iv_favorite).performClick();
        assertEquals(0, favorites(songs.get(0).id));
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
    }

    private static int favorites(long songId) {
        // Finds the playlist named Favorites, then counts its rows whose audio_id is the song's
        // id, so the result is 1 for a member and 0 otherwise.
        try (Cursor playlist = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, "name=?", new String[]{"Favorites"}, null)) {
            playlist.moveToFirst();
            try (Cursor members = RuntimeEnvironment.getApplication().getContentResolver().query(
                    MediaStore.Audio.Playlists.Members.getContentUri("external", playlist.getLong(playlist.getColumnIndexOrThrow("_id"))),
                    null, "audio_id=?", new String[]{String.valueOf(songId)}, null)) {
                return members.getCount();
            }
        }
    }

    @Test
    public void lyricPageHighlightsThePlayedLineAndSeeksToATouchedOne() throws Exception {
        // Lines are out of time order and one line carries two stamps. Sorted, they are one at 1
        // s, two at 10 s, three at 20 s and two again at 30 s. At the start, before any stamp, the
        // first line by time is shown.
        MainActivity activity = play("[00:20.00]three\n[00:01.00]one\n[00:10.00][00:30.00]two\n");
        assertEquals("one", text(activity, ViewIds.lyricViewId));
        activity.findViewById(ViewIds.lyricViewId).performClick();
        // Clicking the lyric line switches the player pager to its lyric page, position 2.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.player_pager)).getCurrentItem());

        // A position exactly on a line's time shows that line.
        PlayerController.seekTo(10);
        idle();
        LyricView lyricView = activity.findViewById(R.id.lyricView);
        // In the sorted list, index 1 is two at 10 s, so a seek to exactly 10 s lands on it.
        assertEquals(1, lyricView.lastIndex);

        // Touching the line above the current one shows its time; the seek button plays from it.
        float lineHeight = 32 * lyricView.getResources().getDisplayMetrics().scaledDensity;
        float y = lyricView.getHeight() / 2f - lineHeight;
        long now = SystemClock.uptimeMillis();
        lyricView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        lyricView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ctrlLayout).getVisibility());
        assertEquals("00:01", text(activity, R.id.infoTxt));
        activity.findViewById(R.id.lyricBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Positions are in seconds: the seek button plays from 00:01, which is 1.0.
        assertEquals(1.0, PlayerController.getPosition(), 0.001);
    }
}
