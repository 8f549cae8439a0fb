/*
 * Builds the external-volume album URI of one artist and reuses AlbumLoader's query, so rows come
 * back with the same columns and album-name sort.
 */
package app.loader;

import android.content.Context;
import android.provider.MediaStore;

import fenvaro.music.player.mode.AlbumInfo;

import java.util.ArrayList;

/**
 * Reads the albums of one artist from MediaStore.Audio.Artists.Albums.
 */
public class ArtistAlbumLoader {

    public static ArrayList<AlbumInfo> getArtistAlbums(Context context, long artistId) {
        return AlbumLoader.getAlbums(context, MediaStore.Audio.Artists.Albums.getContentUri("external", artistId));
    }
}
