package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's stored settings (SharedPreferences): the view mode of each list (1 list, other
 * values a 2-column grid), the sort of the track lists and whether the player opens on play.
 * Every instance reads and writes the same stored values.
 */
public class PlayerSettings {

    private static PlayerSettings instance;
    private final SharedPreferences prefs;

    public PlayerSettings(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("player_settings", Context.MODE_PRIVATE);
    }

    public static PlayerSettings getInstance(Context context) {
        if (instance == null) instance = new PlayerSettings(context);
        return instance;
    }

    /** Whether a value is stored under key (a song's "title_artist" lyric mark). */
    public boolean contains(String key) {
        return prefs.contains(key);
    }

    private int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int getAlbumViewMode() { return getInt("album_view_mode", 0); }

    public void setAlbumViewMode(int mode) { putInt("album_view_mode", mode); }

    public int getArtistAlbumViewMode() { return getInt("artist_album_view_mode", 0); }

    public void setArtistAlbumViewMode(int mode) { putInt("artist_album_view_mode", mode); }

    public int getArtistLayoutMode() { return getInt("artist_view_mode", 0); }

    public void setArtistLayoutMode(int mode) { putInt("artist_view_mode", mode); }

    /** View mode of an artist's tracks. */
    public int getLayoutMode() { return getInt("artist_track_view_mode", 1); }

    public void setLayoutMode(int mode) { putInt("artist_track_view_mode", mode); }

    public int getGenresViewMode() { return getInt("genres_view_mode", 0); }

    public void setGenresViewMode(int mode) { putInt("genres_view_mode", mode); }

    public int getPlaylistsViewMode() { return getInt("playlists_view_mode", 1); }

    public void setPlaylistsViewMode(int mode) { putInt("playlists_view_mode", mode); }

    /** View mode of a playlist's tracks. */
    public int getViewType() { return getInt("playlist_view_type", 1); }

    public void setViewType(int type) { putInt("playlist_view_type", type); }

    /** 0 title, 1 artist, 2 album, 3 duration, 4 date added, 5 file name. */
    public int getSortField() { return getInt("sort_field", 0); }

    public void setSortField(int field) { putInt("sort_field", field); }

    /** 0 ascending, 1 descending. */
    public int getSortOrder() { return getInt("sort_order", 0); }

    public int getThemeId() { return getInt("theme_id", 0); }

    /** Whether the player screen opens after a song is tapped. */
    public boolean isOpenPlayerOnPlay() { return prefs.getBoolean("open_player_on_play", true); }
}
