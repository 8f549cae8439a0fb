/*
 * Retrofit call for artist.getinfo; the artist name fills the artist query parameter, and the
 * parsed ArtistResponse comes back through a Callback.
 */
package app.lastfm;

import app.lastfm.model.ArtistResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;

public interface ArtistInfoService {
    @GET("/?method=artist.getinfo&api_key=YOUR_LASTFM_API_KEY&format=json")
    @Headers("Cache-Control: public")
    public void getArtistInfo(@Query("artist") String artistName, Callback<ArtistResponse> callback);
}
