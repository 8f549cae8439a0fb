package app.lastfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.lastfm.callback.ArtistListener;
import app.lastfm.model.ArtistName;
import app.lastfm.model.ImageList;
import app.lastfm.model.LastfmSession;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LastFmClientTest {

    private static MockWebServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        System.setProperty("lastfm.endpoint", server.url("/2.0").toString());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    private static String[] ask(String artist) throws Exception {
        String[] result = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        LastFmClient.getInstance(RuntimeEnvironment.getApplication()).getArtistInfo(new ArtistName(artist),
                new ArtistListener() {
                    @Override
                    public void onLoaded(ImageList imageList) {
                        result[0] = imageList.images.get(1).text;
                        done.countDown();
                    }

                    @Override
                    public void onFailure() {
                        result[0] = "failure";
                        done.countDown();
                    }
                });
        for (int i = 0; i < 100 && done.getCount() > 0; i++) {
            done.await(50, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return new String[]{result[0], server.takeRequest().getPath()};
    }

    @Test
    public void artistInfoGivesTheImagesOrAFailure() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"artist\":{\"image\":[{\"#text\":\"small.png\"},{\"#text\":\"big.png\"}]}}"));
        String[] answer = ask("Nina Blue");
        assertEquals("big.png", answer[0]);
        assertEquals("/2.0/?method=artist.getinfo&api_key=YOUR_LASTFM_API_KEY&format=json&artist=Nina+Blue",
                answer[1]);

        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals("failure", ask("Other")[0]);
    }

    @Test
    public void sessionNeedsBothStoredValues() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(LastfmSession.loadSession(context));
        context.getSharedPreferences("Lastfm", Context.MODE_PRIVATE).edit().putString("key", "k1").commit();
        assertNull(LastfmSession.loadSession(context));
        context.getSharedPreferences("Lastfm", Context.MODE_PRIVATE).edit().putString("name", "ann").commit();
        LastfmSession session = LastfmSession.loadSession(context);
        assertEquals("k1", session.sessionKey);
        assertEquals("ann", session.userName);
    }
}
