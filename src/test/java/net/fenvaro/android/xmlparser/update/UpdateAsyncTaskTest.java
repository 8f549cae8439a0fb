/*
 * Runs UpdateAsyncTask under Robolectric against a MockWebServer that plays the update host, which
 * the update.host system property points to during each test and loses again after it. Every test
 * queues two responses. MainActivity's start-up check takes the first, and the test's own check,
 * run through check(), takes the second. Each test then reads the returned UpdateResult, the
 * request count and path, and the dialog left on screen.
 */
package net.fenvaro.android.xmlparser.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import fenvaro.music.player.activity.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateAsyncTaskTest {

    /**
     * Both queued responses carry this Last-Modified value, so the second request sees an
     * unchanged stamp.
     */
    private static final String STAMP = "Wed, 01 May 2024 10:00:00 GMT";

    @Rule
    public MockWebServer server = new MockWebServer();

    private String host;

    @Before
    public void pointAtServer() {
        // Keeps the earlier value so restoreHost can put it back for later tests.
        host = System.getProperty("update.host");
        System.setProperty("update.host", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void restoreHost() {
        System.setProperty("update.host", host);
    }

    /** A check after the start's own one; tasks run one at a time, so the start's is done too. */
    private static UpdateResult check(MainActivity activity) throws Exception {
        // get blocks until the background work ends and throws a TimeoutException after 10
        // seconds.
        UpdateResult result = new UpdateAsyncTask(activity, null).execute(activity.getPackageName())
                .get(10, TimeUnit.SECONDS);
        // Runs main-thread work queued when the task finished, so any dialog it shows exists
        // before the assertions look.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void startShowsThePromotionAndTheSameStampReusesTheCachedList() throws Exception {
        server.enqueue(new MockResponse().setHeader("Last-Modified", STAMP)
                .setBody("{\"message\":\"We moved\",\"newPackageName\":\"com.example.next\"}"));
        server.enqueue(new MockResponse().setHeader("Last-Modified", STAMP).setBody("{\"message\":\"new\"}"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The second body says "new", yet the first list's message comes back: with the same stamp
        // the cached list is used.
        assertEquals("We moved", check(activity).getMessage());
        assertEquals(2, server.getRequestCount());
        // takeRequest gives the earliest recorded request, the start's.
        assertEquals("/updatelistV2/musicplayer.equalizer.bassboost.json", server.takeRequest().getPath());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("We moved", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // OK opens the store page of newPackageName and leaves the dialog on screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=com.example.next",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aListThatIsNotJsonGivesNullAndNoDialog() throws Exception {
        // A body cut off mid-object is not valid JSON; the second response has the same stamp and
        // no body at all.
        server.enqueue(new MockResponse().setHeader("Last-Modified", STAMP).setBody("{\"message\":"));
        server.enqueue(new MockResponse().setHeader("Last-Modified", STAMP));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNull(check(activity));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anotherStatusGivesNullAndNoDialog() throws Exception {
        // Neither answer is a 200, and the check must still make both requests and end with null
        // and no dialog.
        server.enqueue(new MockResponse().setResponseCode(304).setHeader("Last-Modified", STAMP));
        server.enqueue(new MockResponse().setResponseCode(404));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNull(check(activity));
        assertEquals(2, server.getRequestCount());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
