/*
 * Every public method ends in getSongs, which builds one content-resolver query and maps each row
 * to a Song; getMedia fixes the media table URI, the _id column and at most one selection
 * argument.
 */
package musiclib.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import fenvaro.musiclibrary.music.model.Song;

import java.util.ArrayList;

/**
 * Reads songs from MediaStore.Audio: all songs of a URI with a selection, one song, an artist's,
 * an album's or a genre's songs. Only music rows are listed; a filter keeps the titles holding it.
 */
public class SongLoader {

    /**
     * The songs of uri matching selection, in sortOrder; idColumn names the song id column, and a
     * non-empty filter keeps the songs whose title holds it.
     */
    public static ArrayList<Song> getSongs(Context context, Uri uri, String idColumn, String selection,
                                           String[] selectionArgs, String sortOrder, String filter) {
        ArrayList<Song> songs = new ArrayList<>();
        // The caller's selection is wrapped in parentheses so an OR inside it cannot escape the
        // is_music test: "artist_id = ?" becomes "is_music = 1 AND (artist_id = ?)".
        String where = "is_music = 1" + (selection == null ? "" : " AND (" + selection + ")");
        if (filter != null && filter.length() > 0) {
            where += " AND title LIKE ?";
            // The LIKE placeholder is the last one in where, so its argument goes last: args
            // ["42"] and filter "love" become ["42", "%love%"].
            String[] args = new String[(selectionArgs == null ? 0 : selectionArgs.length) + 1];
            if (selectionArgs != null) System.arraycopy(selectionArgs, 0, args, 0, selectionArgs.length);
            args[args.length - 1] = "%" + filter + "%";
            selectionArgs = args;
        }
        // A null projection asks for every column; getColumnIndexOrThrow below throws
        // IllegalArgumentException when the rows lack any named column, genre and year included.
        try (Cursor c = context.getContentResolver().query(uri, null, where, selectionArgs, sortOrder)) {
            while (c != null && c.moveToNext()) {
                Song song = new Song(c.getLong(c.getColumnIndexOrThrow(idColumn)),
                        c.getLong(c.getColumnIndexOrThrow("album_id")),
                        c.getLong(c.getColumnIndexOrThrow("artist_id")),
                        c.getString(c.getColumnIndexOrThrow("title")),
                        c.getString(c.getColumnIndexOrThrow("artist")),
                        c.getString(c.getColumnIndexOrThrow("album")),
                        c.getLong(c.getColumnIndexOrThrow("duration")),
                        c.getString(c.getColumnIndexOrThrow("_data")),
                        c.getInt(c.getColumnIndexOrThrow("track")));
                // Genre and year are set after construction, as the constructor takes no such
                // parameters.
                song.genre = c.getString(c.getColumnIndexOrThrow("genre"));
                song.year = c.getInt(c.getColumnIndexOrThrow("year"));
                songs.add(song);
            }
        }
        return songs;
    }

    private static ArrayList<Song> getMedia(Context context, String selection, String arg, String sortOrder) {
        return getSongs(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id", selection,
                arg == null ? null : new String[]{arg}, sortOrder, null);
    }

    public static Song getSong(Context context, long id) {
        ArrayList<Song> songs = getMedia(context, "_id = ?", String.valueOf(id), null);
        // Null when no music row has this id.
        return songs.isEmpty() ? null : songs.get(0);
    }

    public static ArrayList<Song> getSongsByArtistID(Context context, long artistId) {
        // Ordered by album, then track number, then title.
        return getMedia(context, "artist_id = ?", String.valueOf(artistId), "album, track, title");
    }

    public static ArrayList<Song> getSongsByAlbumID(Context context, long albumId) {
        return getMedia(context, "album_id = ?", String.valueOf(albumId), "track, title");
    }

    public static ArrayList<Song> getSongsByGenreID(Context context, long genreId) {
        // Rows come from the genre's members URI with no selection, so only is_music restricts
        // them.
        return getSongs(context, MediaStore.Audio.Genres.Members.getContentUri("external", genreId),
                "_id", null, null, "title", null);
    }
}
