/*
 * Runs the library loaders and queries against rows inserted through the media content provider:
 * an empty store, a store filled from tracks.csv, and a hand-built playlist. The empty case shows
 * that the loaders return empty lists and that the playlist list still holds the built-in
 * all-tracks entry, which puts user playlists from index 1 on. querySongs takes a sort field, a
 * direction and a title filter.
 */
package musiclib.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import app.loader.AlbumLoader;
import app.loader.ArtistAlbumLoader;
import app.media.library.query.PlaylistSongQuery;
import app.music.player.data.LocalSongQuery;
import fenvaro.musiclibrary.music.model.PlaylistItem;
import fenvaro.musiclibrary.music.model.Song;
import library.query.GenreLoader;
import library.query.PlaylistLoader;
import mediastore.TracksFile;
import music.player.app.loader.ArtistLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The loaders' rules on the media-store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) titles.add(song.title);
        return titles;
    }

    @Test
    public void emptyStoreGivesEmptyListsAndOnlyTheBuiltInPlaylist() {
        assertTrue(AlbumLoader.getAlbums(context).isEmpty());
        assertTrue(ArtistLoader.getArtists(context).isEmpty());
        assertTrue(GenreLoader.query(context).isEmpty());
        // The arguments are sort field, direction and title filter; null means no filter.
        assertTrue(LocalSongQuery.getInstance(context).querySongs(0, 0, null).isEmpty());
        List<PlaylistItem> playlists = PlaylistLoader.load(context, false);
        assertEquals(1, playlists.size());
        assertEquals(PlaylistLoader.ALL_TRACKS_ID, playlists.get(0).id);
    }

    @Test
    public void sixSortsBothWaysAndTheTitleFilter() throws Exception {
        // The path is relative to the working directory. TracksFile numbers the lines from 1 as
        // the track number and date added.
        TracksFile.load("src/test/resources/tracks.csv");
        LocalSongQuery query = LocalSongQuery.getInstance(context);
        assertEquals("Echoes", query.querySongs(0, 0, null).get(0).title);
        // Direction 1 reverses direction 0: sorting by title (field 0) puts Echoes first one way
        // and Slow Burn first the other.
        assertEquals("Slow Burn", query.querySongs(0, 1, null).get(0).title);
        assertEquals("Anna Berg", query.querySongs(1, 0, null).get(0).artist);
        assertEquals("Eva Field", query.querySongs(1, 1, null).get(0).artist);
        assertEquals("Blue Hours", query.querySongs(2, 0, null).get(0).album);
        assertEquals("Fast Lane", query.querySongs(3, 0, null).get(0).title);
        assertEquals("Slow Burn", query.querySongs(3, 1, null).get(0).title);
        assertEquals("Echoes", query.querySongs(4, 1, null).get(0).title);
        assertEquals("/sdcard/Music/eva/echoes.mp3", query.querySongs(5, 0, null).get(0).path);
        // The filter matches inside a title regardless of case: "walk" finds Night Walk and "urn"
        // finds Slow Burn.
        assertEquals(List.of("Night Walk"), titles(query.querySongs(0, 0, "walk")));
        assertEquals(List.of("Slow Burn"), titles(query.querySongs(0, 0, "urn")));

        assertEquals(4, AlbumLoader.getAlbums(context).size());
        // Takes the first artist in the loader's order. That artist has two albums and three
        // songs, which are listed by title.
        long anna = ArtistLoader.getArtists(context).get(0).id;
        assertEquals(2, ArtistAlbumLoader.getArtistAlbums(context, anna).size());
        assertEquals(List.of("Morning Light", "Night Walk", "River Song"),
                titles(SongLoader.getSongsByArtistID(context, anna)));
        // Genre names come back in alphabetical order.
        assertEquals(List.of("Folk", "Jazz", "Pop", "Rock"),
                List.of(GenreLoader.query(context).stream().map(g -> g.name).toArray()));
    }

    @Test
    public void playlistMembersInPlayOrderWithCounts() {
        // An empty genre is stored as null.
        long a = TracksFile.add("A", "X", "Y", "", 1000, "/m/a.mp3", 1);
        long b = TracksFile.add("B", "X", "Y", "", 1000, "/m/b.mp3", 2);
        ContentValues values = new ContentValues();
        values.put("name", "Mine");
        long id = Long.parseLong(context.getContentResolver()
                .insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values).getLastPathSegment());
        // Each pair is an audio id and a play_order: a at 2, b at 1, and a again at 3.
        long[][] members = {{a, 2}, {b, 1}, {a, 3}};
        for (long[] m : members) {
            ContentValues member = new ContentValues();
            member.put("audio_id", m[0]);
            member.put("play_order", m[1]);
            context.getContentResolver().insert(MediaStore.Audio.Playlists.Members.getContentUri("external", id), member);
        }
        // Members follow play_order, and a song listed twice appears twice.
        assertEquals(List.of("B", "A", "A"), titles(PlaylistSongQuery.getSongs(context, id, null)));
        assertEquals(a, PlaylistSongQuery.getSongs(context, id, null).get(1).id);
        // Index 1 because the built-in all-tracks entry comes first; the duplicate counts toward
        // the three.
        assertEquals(3, PlaylistLoader.load(context, false).get(1).songCount);
        context.getContentResolver().delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, "_id = ?",
                new String[]{String.valueOf(id)});
        // Once the playlist is deleted, its members query returns nothing.
        assertTrue(PlaylistSongQuery.getSongs(context, id, null).isEmpty());
    }
}
