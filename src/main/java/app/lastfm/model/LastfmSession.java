/*
 * Holds a user name and session key, and rebuilds them from the private preferences file named
 * Lastfm under the keys name and key.
 */
package app.lastfm.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;

public class LastfmSession {
    @SerializedName("name")
    public String userName;
    @SerializedName("key")
    public String sessionKey;


    public static LastfmSession loadSession(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("Lastfm", Context.MODE_PRIVATE);
        LastfmSession session = new LastfmSession();
        session.sessionKey = prefs.getString("key", null);
        session.userName = prefs.getString("name", null);

        // If either value is missing there is no usable session, so callers get null instead of a
        // half-filled object.
        if (session.sessionKey == null || session.userName == null) {
            return null;
        }

        return session;
    }
}
