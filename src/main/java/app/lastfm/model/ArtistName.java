/*
 * Holds one artist name, which Gson writes and reads under the JSON key artist.
 */
package app.lastfm.model;

import com.google.gson.annotations.SerializedName;

public class ArtistName {
    @SerializedName("artist")
    public String artistName;


    public ArtistName(String artistName) {
        this.artistName = artistName;
    }
}
