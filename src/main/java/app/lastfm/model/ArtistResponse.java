/*
 * Gson model whose artist object is read as an ImageList of images.
 */
package app.lastfm.model;

import com.google.gson.annotations.SerializedName;

public class ArtistResponse {
    @SerializedName("artist")
    public ImageList artist;
}
