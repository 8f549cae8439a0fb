/*
 * Checks that LastfmSession.loadSession returns null until both the "key" and the "name" strings
 * are in the "Lastfm" preferences, and then returns a session holding them.
 */
package app.lastfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import app.lastfm.model.LastfmSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LastFmClientTest {

    @Test
    public void sessionNeedsBothStoredValues() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(LastfmSession.loadSession(context));
        // commit writes synchronously, so the following load already sees the key alone and must
        // still return null.
        context.getSharedPreferences("Lastfm", Context.MODE_PRIVATE).edit().putString("key", "k1").commit();
        assertNull(LastfmSession.loadSession(context));
        context.getSharedPreferences("Lastfm", Context.MODE_PRIVATE).edit().putString("name", "ann").commit();
        LastfmSession session = LastfmSession.loadSession(context);
        // Both stored values are mapped onto the session's fields unchanged.
        assertEquals("k1", session.sessionKey);
        assertEquals("ann", session.userName);
    }
}
