/*
 * Plays one song and puts two lrc files in a Lyrics folder on external storage, then drives the
 * lyric search dialog from the main screen. The prompt line opens the search; relating the
 * matching file shows its first line and hides the prompt. The lyric page's lrc button opens the
 * dialog again, where deleting the related file brings the prompt back. The dialog is the latest
 * one ShadowDialog reports after idling, and its rows and buttons are found by text or id. idle
 * alternates real sleeps with main-looper time, so results posted from other threads during a
 * sleep are then run.
 */
package app.library.lyric.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.music.player.util.ViewIds;
import app.player.PlayerController;
import fenvaro.music.player.activity.MainActivity;
import mediastore.TracksFile;
import musiclib.loader.SongLoader;
import musicplayer.equalizer.bassboost.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LyricSearchDialogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void relatingAFoundFileShowsItAndDeletingItBringsBackThePrompt() throws Exception {
        // Only the file whose name carries the song's title may be listed; the other file is there
        // to show filtering.
        File lyrics = new File(Environment.getExternalStorageDirectory(), "Lyrics");
        lyrics.mkdirs();
        Files.writeString(new File(lyrics, "Ann - Alpha.lrc").toPath(), "[00:00.50]first line\n");
        Files.writeString(new File(lyrics, "Beta.lrc").toPath(), "[00:00.50]other song\n");
        // Only the song's path is used, and no file is written there; the related lyric later
        // appears next to this path.
        String path = new File(folder.getRoot(), "01 Alpha.mp3").getPath();
        PlayerController.setQueueChanged(true);
        PlayerController.playAt(0, Collections.singletonList(SongLoader.getSong(RuntimeEnvironment.getApplication(),
                TracksFile.add("Alpha", "Ann", "Album", "Pop", 60000, path, 1))));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        TextView line = activity.findViewById(ViewIds.lyricViewId);
        // With no lyric found for the song, the lyric line shows the prompt.
        assertTrue(line.getText().toString().startsWith("Click to find lyric"));

        // The prompt opens the search, which lists only the title's file; OK relates it.
        line.performClick();
        // rows matches ".lrc", so only file names are returned, in the order they are shown.
        assertEquals(Collections.singletonList("Ann - Alpha.lrc"), rows());
        click("Ann - Alpha.lrc");
        click(R.id.comfirm);
        assertEquals("first line", line.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.click_to_find).getVisibility());

        // The lrc button of the lyric page opens it again; Delete, then OK, deletes the related file.
        activity.findViewById(R.id.lrc).performClick();
        // After relating, the reopened dialog lists a file named after the song's own file, in the
        // song's folder. That copy is what Delete and OK remove.
        click("01 Alpha.lrc");
        click(R.id.delete);
        click(R.id.comfirm);
        assertFalse(new File(folder.getRoot(), "01 Alpha.lrc").exists());
        // With the related file gone, the line falls back to the prompt and the find view shows
        // again.
        assertTrue(line.getText().toString().startsWith("Click to find lyric"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.click_to_find).getVisibility());
    }

    private static void idle() throws InterruptedException {
        // Six rounds of a 50 ms sleep and 300 ms of looper time, 1.8 s of looper time in all.
        for (int i = 0; i < 6; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    private static View dialogView() throws InterruptedException {
        idle();
        // Whichever dialog was shown last is used, so a newly opened dialog replaces the earlier
        // one as the target.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    /** The file names the search lists (its heading is the first text). */
    private static ArrayList<String> rows() throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches substrings without case, so ".lrc" picks every listed file
        // name but not the heading.
        dialogView().findViewsWithText(found, ".lrc", View.FIND_VIEWS_WITH_TEXT);
        ArrayList<String> names = new ArrayList<>();
        for (View view : found) names.add(((TextView) view).getText().toString());
        return names;
    }

    private static void click(String text) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        dialogView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The first match is clicked, which assumes the text appears in only one view of the
        // dialog.
        found.get(0).performClick();
        idle();
    }

    private static void click(int id) throws InterruptedException {
        dialogView().findViewById(id).performClick();
        idle();
    }
}
