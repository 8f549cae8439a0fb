/*
 * Gson model holding the JSON image array as a list of TextContent entries.
 */
package app.lastfm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageList {
    @SerializedName("image")
    public List<TextContent> images;

}
