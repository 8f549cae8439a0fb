/*
 * Process-wide client that builds its Retrofit services and loads the stored session on the first
 * getInstance call. getArtistInfo forwards a name to the cached artist service and turns the
 * callback into ArtistListener events when a listener is given: onLoaded with the artist on a
 * non-null body, and onFailure otherwise.
 */
package app.lastfm;

import android.content.Context;
import android.util.Log;

import app.lastfm.callback.ArtistListener;
import app.lastfm.model.ArtistName;
import app.lastfm.model.ArtistResponse;
import app.lastfm.model.LastfmSession;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LastFmClient {

    /**
     * Guards creation so that two threads calling getInstance at once still build a single
     * instance.
     */
    private static final Object lock = new Object();

    private ArtistInfoService       artistApi;
    private SecureLastFmService     secureApi;
    private LastfmSession           store;

    private static LastFmClient instance;
    public static LastFmClient getInstance(Context context) {
        synchronized (lock){
            // Only the first caller's context is used; once the instance exists, later contexts
            // are ignored.
            if (instance == null) {
                instance = new LastFmClient();
                // Artist lookups use the cached plain-HTTP service, at the lastfm.endpoint setting when
                // given; secureApi uses HTTPS with no cache.
                instance.artistApi = ApiFactory
                        .createCachedService(context, System.getProperty("lastfm.endpoint",
                                "http://ws.audioscrobbler.com/2.0"), ArtistInfoService.class);
                instance.secureApi = ApiFactory
                        .createService(context, "https://ws.audioscrobbler.com/2.0", SecureLastFmService.class);
                instance.store = LastfmSession.loadSession(context);
            }

            return instance;
        }
    }

    //歌手相关
    public void getArtistInfo(ArtistName artistName,final ArtistListener listener) {
        // artistName must be non-null, since its field is read before the call; a null listener is
        // allowed and just drops the result.
        artistApi.getArtistInfo(artistName.artistName, new Callback<ArtistResponse>() {
            @Override
            public void success(ArtistResponse artistResponse, Response response) {
                Log.e("getArtistInfo","success");
                // A null body is reported as a failure.
                if(listener != null && artistResponse != null){
                    listener.onLoaded(artistResponse.artist);
                } else if (listener != null) {
                    listener.onFailure();
                }
            }
            @Override
            public void failure(RetrofitError error) {
                Log.e("getArtistInfo","failure");
                // Logging and the stack trace happen whether or not a listener was given.
                if(listener != null) {
                    listener.onFailure();
                }
                error.printStackTrace();
            }
        });
    }
}
