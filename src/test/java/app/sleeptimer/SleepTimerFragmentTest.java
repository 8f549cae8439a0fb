/*
 * Chooses sleep timer items in the main screen's dialog, then advances the main looper clock. The
 * checks are that a 15-minute timer stops playback after 15 minutes and that choosing Off stops a
 * running 30-minute timer. The stored timer index is read back through a new PlayerSettings after
 * each part.
 */
package app.sleeptimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import app.player.PlayerController;
import app.util.PlayerSettings;
import fenvaro.music.player.activity.MainActivity;
import mediastore.TracksFile;
import musiclib.loader.SongLoader;
import musicplayer.equalizer.bassboost.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerFragmentTest {

    @Test
    public void stopsPlaybackWhenTimeIsUpAndOffCancelsARunningTimer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The song lasts 3,600,000 ms, one hour, so it cannot end during the idled minutes and
        // stop playback by itself.
        long id = TracksFile.add("Long Night", "Anna Berg", "Blue Hours", "", 3_600_000, "/sdcard/Music/long.mp3", 1);
        PlayerController.setQueueChanged(true);
        PlayerController.playAt(0, Collections.singletonList(SongLoader.getSong(activity, id)));
        choose(activity, "15 min");
        // At 14 minutes the 15-minute timer has not fired; 2 more minutes pass its mark.
        idleMinutes(14);
        assertTrue(PlayerController.isPlaying());
        idleMinutes(2);
        assertFalse(PlayerController.isPlaying());
        // 15 min is stored as index 1, and Off further down as index 0.
        assertEquals(1, new PlayerSettings(activity).getSleepTimerIndex());

        // Playback is started again before the second timer is set.
        PlayerController.playAt(0, null);
        choose(activity, "30 min");
        idleMinutes(5);
        choose(activity, "Off");
        // 5 plus 40 minutes passes the 30-minute mark, so playback still running shows Off
        // cancelled the timer.
        idleMinutes(40);
        assertTrue(PlayerController.isPlaying());
        assertEquals(0, new PlayerSettings(activity).getSleepTimerIndex());
    }

    /** Opens the sleep timer from the main screen, checks the item and confirms. */
    private static void choose(Activity activity, String item) {
        activity.findViewById(R.id.sleep_timer_button).performClick();
        // Idling lets the dialog show before it is looked up as the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(dialog, item);
        click(dialog, "Confirm");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches substrings without case, and the first match is clicked.
        found.get(0).performClick();
    }

    private static void idleMinutes(int minutes) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }
}
