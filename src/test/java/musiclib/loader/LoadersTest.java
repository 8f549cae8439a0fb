package musiclib.loader;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.loader.AlbumLoader;

import mediastore.TracksFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadersTest {

    @Test
    public void albums() throws Exception {
        TracksFile.load("src/test/resources/tracks.csv");
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(4, AlbumLoader.getAlbums(context).size());
    }
}
