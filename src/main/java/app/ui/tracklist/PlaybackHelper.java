package app.ui.tracklist;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.player.PlayerController;
import fenvaro.music.player.activity.LibraryActivity;
import fenvaro.music.player.mode.AlbumInfo;
import fenvaro.music.player.mode.Artist;
import fenvaro.musiclibrary.music.model.GenreItem;
import fenvaro.musiclibrary.music.model.PlaylistItem;
import fenvaro.musiclibrary.music.model.Song;
import musiclib.loader.SongLoader;

import java.util.List;

/**
 * What a tap on a library item does: an album or a genre plays from its first track, an artist
 * or a playlist opens its detail page in the LibraryActivity. The view argument is not used.
 */
public class PlaybackHelper {

    public static void playAlbum(Context context, View view, AlbumInfo album) {
        play(context, SongLoader.getSongsByAlbumID(context, album.id));
    }

    public static void playGenre(Context context, View view, GenreItem genre) {
        play(context, SongLoader.getSongsByGenreID(context, genre.id));
    }

    /**
     * The context must be a LibraryActivity; any other context throws ClassCastException.
     */
    public static void openArtist(Context context, Artist artist) {
        ((LibraryActivity) context).showDetail(ArtistAlbumsFragment.newInstance(artist.id),
                ArtistTracksFragment.newInstance(artist.id), true);
    }

    /** animate: the page's back pops it (else it finishes the activity). */
    public static void openPlaylist(Context context, View view, PlaylistItem playlist, boolean animate,
                                    boolean addToBackStack) {
        // PlaylistDetailFragment reads the playlist from these argument keys, so the key names
        // must match there.
        Fragment fragment = new PlaylistDetailFragment();
        Bundle args = new Bundle();
        args.putLong("playlist_id", playlist.id);
        args.putString("playlist_name", playlist.name);
        args.putBoolean("playlist_animation", animate);
        fragment.setArguments(args);
        ((LibraryActivity) context).showDetail(null, fragment, addToBackStack);
    }

    /**
     * An empty list plays nothing and leaves the current queue as it was.
     */
    private static void play(Context context, List<Song> songs) {
        if (songs.isEmpty()) return;
        // The queue is flagged as changed before playback starts, the same order a tap in the
        // track list uses.
        PlayerController.setQueueChanged(true);
        PlayerController.playAt(0, songs);
        // Only a LibraryActivity is told that playback started; any other context just plays.
        if (context instanceof LibraryActivity) ((LibraryActivity) context).onPlayStarted();
    }
}
