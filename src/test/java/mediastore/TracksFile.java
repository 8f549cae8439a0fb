package mediastore;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Fills the media-store stand-in from a tracks file (CSV, one track a line:
 * title,artist,album,genre,duration ms,path; lines starting with # are skipped) and registers each
 * path with ShadowMediaPlayer, so that MediaPlayer plays it for its duration.
 */
public class TracksFile {

    public static void load(String file) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            int n = 0;
            while ((line = reader.readLine()) != null) {
                // Blank and # lines are skipped before n counts, so track numbers stay 1, 2, 3…
                // over the real tracks.
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                // The limit -1 keeps trailing empty fields, so an empty last field still gives
                // six. Fewer than six fields throws. Only the duration is trimmed.
                String[] f = line.split(",", -1);
                add(f[0], f[1], f[2], f[3], Long.parseLong(f[4].trim()), f[5], ++n);
            }
        }
    }

    /** Adds one track; n is its track number and date added. */
    public static long add(String title, String artist, String album, String genre, long duration,
                           String path, int n) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("artist", artist);
        values.put("album", album);
        // An empty genre is stored as null, so the track belongs to no genre.
        values.put("genre", genre.isEmpty() ? null : genre);
        values.put("duration", duration);
        values.put("_data", path);
        // For "/sdcard/Music/eva/echoes.mp3" this gives "echoes.mp3"; a path without '/' is kept
        // whole.
        values.put("_display_name", path.substring(path.lastIndexOf('/') + 1));
        values.put("track", n);
        // The date added equals n, so later lines count as newer.
        values.put("date_added", n);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
                new ShadowMediaPlayer.MediaInfo((int) duration, 0));
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The new row's id is the last segment of the inserted URI.
        return Long.parseLong(resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
                .getLastPathSegment());
    }
}
