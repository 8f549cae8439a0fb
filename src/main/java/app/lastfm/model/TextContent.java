/*
 * Gson model taking the string stored under the JSON key #text.
 */
package app.lastfm.model;

import com.google.gson.annotations.SerializedName;

public class TextContent {
    @SerializedName("#text")
    public String text;

}
