package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stand-in for Android's media store (Robolectric has none): a ContentProvider for authority
 * "media" on SQLite, serving the MediaStore.Audio URIs the loaders use: media, albums, artists,
 * an artist's albums, genres and their members, playlists and their members. Albums, artists and
 * genres are views over the songs; a song's album_id, artist_id and genre_id are given on insert
 * or update from its album, artist and genre names.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final int MEDIA = 1, MEDIA_ID = 2, ALBUMS = 3, ALBUMS_ID = 4, ARTISTS = 5,
            ARTIST_ALBUMS = 6, GENRES = 7, GENRE_MEMBERS = 8, PLAYLISTS = 9, PLAYLISTS_ID = 10,
            PLAYLIST_MEMBERS = 11;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The wildcard matches any volume name and every volume reads and writes the same tables,
        // unlike Android's media store, which keeps the internal and external volumes apart.
        MATCHER.addURI("media", "*/audio/media", MEDIA);
        MATCHER.addURI("media", "*/audio/media/#", MEDIA_ID);
        MATCHER.addURI("media", "*/audio/albums", ALBUMS);
        MATCHER.addURI("media", "*/audio/albums/#", ALBUMS_ID);
        MATCHER.addURI("media", "*/audio/artists", ARTISTS);
        MATCHER.addURI("media", "*/audio/artists/#/albums", ARTIST_ALBUMS);
        MATCHER.addURI("media", "*/audio/genres", GENRES);
        MATCHER.addURI("media", "*/audio/genres/#/members", GENRE_MEMBERS);
        MATCHER.addURI("media", "*/audio/playlists", PLAYLISTS);
        MATCHER.addURI("media", "*/audio/playlists/#", PLAYLISTS_ID);
        MATCHER.addURI("media", "*/audio/playlists/#/members", PLAYLIST_MEMBERS);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null database name gives an in-memory SQLite database, so rows last only as long as
        // this provider, unlike the media store, which keeps them on disk.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                        + " artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER, genre TEXT,"
                        + " genre_id INTEGER, duration INTEGER, _data TEXT, _display_name TEXT,"
                        + " track INTEGER, year INTEGER, date_added INTEGER, is_music INTEGER DEFAULT 1)");
                db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                        + " _data TEXT, date_added INTEGER, date_modified INTEGER)");
                db.execSQL("CREATE TABLE playlist_members (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)");
                db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album_id, album, artist,"
                        + " artist_id, COUNT(*) AS numsongs, MIN(year) AS minyear, MAX(year) AS maxyear"
                        + " FROM audio GROUP BY album_id");
                db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist,"
                        + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                        + " FROM audio GROUP BY artist_id");
                db.execSQL("CREATE VIEW genres AS SELECT genre_id AS _id, genre AS name FROM audio"
                        + " WHERE genre IS NOT NULL GROUP BY genre_id");
                db.execSQL("CREATE VIEW members AS SELECT m._id AS _id, m.playlist_id, m.audio_id,"
                        + " m.play_order, a.title, a.artist, a.artist_id, a.album, a.album_id, a.genre,"
                        + " a.duration, a._data, a._display_name, a.track, a.year, a.date_added, a.is_music"
                        + " FROM playlist_members m JOIN audio a ON a._id = m.audio_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The table and the extra selection (with its argument) that a URI stands for. */
    private static String[] target(Uri uri, boolean write) {
        java.util.List<String> seg = uri.getPathSegments();
        switch (MATCHER.match(uri)) {
            case MEDIA: return new String[]{"audio", null, null};
            case MEDIA_ID: return new String[]{"audio", "_id = ?", seg.get(3)};
            case ALBUMS: return new String[]{"albums", null, null};
            case ALBUMS_ID: return new String[]{"albums", "_id = ?", seg.get(3)};
            case ARTISTS: return new String[]{"artists", null, null};
            case ARTIST_ALBUMS: return new String[]{"albums", "artist_id = ?", seg.get(3)};
            case GENRES: return new String[]{"genres", null, null};
            case GENRE_MEMBERS: return new String[]{"audio", "genre_id = ?", seg.get(3)};
            case PLAYLISTS: return new String[]{"playlists", null, null};
            case PLAYLISTS_ID: return new String[]{"playlists", "_id = ?", seg.get(3)};
            case PLAYLIST_MEMBERS:
                return new String[]{write ? "playlist_members" : "members", "playlist_id = ?", seg.get(3)};
            default: throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static String where(String[] t, String selection) {
        if (t[1] == null) return selection;
        return selection == null ? t[1] : t[1] + " AND (" + selection + ")";
    }

    private static String[] args(String[] t, String[] selectionArgs) {
        if (t[1] == null) return selectionArgs;
        return selectionArgs == null ? new String[]{t[2]}
                : DatabaseUtils.appendSelectionArgs(new String[]{t[2]}, selectionArgs);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String[] t = target(uri, false);
        Cursor cursor = helper.getReadableDatabase().query(t[0], projection, where(t, selection),
                args(t, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] t = target(uri, true);
        ContentValues row = new ContentValues(values);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (t[0].equals("audio")) assignIds(db, row);
        if (t[0].equals("playlist_members")) row.put("playlist_id", Long.parseLong(t[2]));
        long id = db.insert(t[0], null, row);
        notifyChange();
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] t = target(uri, true);
        ContentValues row = new ContentValues(values);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (t[0].equals("audio")) assignIds(db, row);
        int count = db.update(t[0], row, where(t, selection), args(t, selectionArgs));
        notifyChange();
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] t = target(uri, true);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (t[0].equals("playlists")) {
            db.delete("playlist_members", "playlist_id IN (SELECT _id FROM playlists WHERE "
                    + (where(t, selection) == null ? "1" : where(t, selection)) + ")", args(t, selectionArgs));
        }
        int count = db.delete(t[0], where(t, selection), args(t, selectionArgs));
        notifyChange();
        return count;
    }

    /** Gives album_id, artist_id and genre_id from the names: the id of that name, or a new one. */
    private static void assignIds(SQLiteDatabase db, ContentValues row) {
        String[][] keys = {{"album", "album_id"}, {"artist", "artist_id"}, {"genre", "genre_id"}};
        for (String[] key : keys) {
            if (!row.containsKey(key[0]) || row.containsKey(key[1])) continue;
            String name = row.getAsString(key[0]);
            if (name == null) {
                row.putNull(key[1]);
                continue;
            }
            long id;
            try (Cursor c = db.rawQuery("SELECT " + key[1] + " FROM audio WHERE " + key[0] + " = ? LIMIT 1",
                    new String[]{name})) {
                id = c.moveToFirst() ? c.getLong(0) : DatabaseUtils.longForQuery(db,
                        "SELECT IFNULL(MAX(" + key[1] + "), 0) + 1 FROM audio", null);
            }
            row.put(key[1], id);
        }
    }

    private void notifyChange() {
        Context context = getContext();
        if (context != null) context.getContentResolver().notifyChange(Uri.parse("content://media/external/audio"), null);
    }

    /**
     * Gives null for every URI, where the media store returns MIME types such as
     * vnd.android.cursor.dir/audio for a list of audio rows.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }
}
