/*
 * Callback reporting an artist's loaded image list, or that loading failed.
 */
package app.lastfm.callback;

import app.lastfm.model.ImageList;

public interface ArtistListener {
    void onLoaded(ImageList imageList);
    void onFailure();
}
