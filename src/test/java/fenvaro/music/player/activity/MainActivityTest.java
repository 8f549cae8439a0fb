/*
 * Builds MainActivity through its full lifecycle under Robolectric. Checks that its main_root
 * layout is inflated and that AppContext then holds the same application instance that Robolectric
 * created.
 */
package fenvaro.music.player.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import app.util.AppContext;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithTheApplicationContextSet() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(musicplayer.equalizer.bassboost.R.id.main_root));
        assertSame(RuntimeEnvironment.getApplication(), AppContext.getContext());
    }
}
