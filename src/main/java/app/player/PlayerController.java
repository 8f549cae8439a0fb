package app.player;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import core.app.main.dialog.PlaylistDialog;
import fenvaro.musiclibrary.music.model.PlaylistItem;
import fenvaro.musiclibrary.music.model.Song;
import library.query.PlaylistLoader;
import musicplayer.equalizer.bassboost.R;
import musiclib.loader.SongLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * The playback core: the queue of songs and its playback on android.media.MediaPlayer, the play
 * mode and the multi-select state of the track lists. All members are static.
 */
public class PlayerController {

    /** Play mode 5: the next song is picked at random. */
    public static final int MODE_SHUFFLE = 5;

    private static final List<Song> queue = new ArrayList<>();
    private static int currentIndex = -1;
    private static MediaPlayer player;
    private static boolean queueChanged;
    private static int playMode;
    private static String playlistName;
    private static long playlistId;
    private static boolean multiSelectMode;
    private static int selectedPosition = -1;
    private static final Set<Integer> selection = new HashSet<>();

    /**
     * Plays songs from index. The queue is replaced by a copy of songs when setQueueChanged(true)
     * was called before or the queue is empty; otherwise index counts in the present queue.
     */
    public static void playAt(int index, List<Song> songs) {
        if (queueChanged || queue.isEmpty()) {
            queue.clear();
            if (songs != null) queue.addAll(songs);
            queueChanged = false;
        }
        play(index);
    }

    private static void play(int index) {
        if (index < 0 || index >= queue.size()) return;
        currentIndex = index;
        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setOnCompletionListener(mp -> next());
            }
            player.reset();
            player.setDataSource(queue.get(index).path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void next() {
        if (queue.isEmpty()) return;
        if (playMode == MODE_SHUFFLE) {
            play(new Random().nextInt(queue.size()));
        } else if (currentIndex + 1 < queue.size()) {
            play(currentIndex + 1);
        }
    }

    public static Song getCurrentSong() {
        return currentIndex >= 0 && currentIndex < queue.size() ? queue.get(currentIndex) : null;
    }

    public static boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public static List<Song> getQueue() {
        return queue;
    }

    /** The next playAt replaces the queue with the list it is given. */
    public static void setQueueChanged(boolean changed) {
        queueChanged = changed;
    }

    /** Sets the play mode (5 shuffles) and the list the queue comes from. */
    public static void setPlayMode(int mode, String name, long id) {
        playMode = mode;
        playlistName = name;
        playlistId = id;
    }

    public static int getPlayMode() {
        return playMode;
    }

    /** Adds the song with this media-store id at the end of the queue. */
    public static void addToQueue(Context context, long songId) {
        Song song = SongLoader.getSong(context, songId);
        if (song != null) queue.add(song);
    }

    /** Puts song right after the current one in the queue. */
    public static void addToNext(Song song) {
        queue.add(Math.min(currentIndex + 1, queue.size()), song);
    }

    /** Puts song after the current one (next) or at the end of the queue. */
    public static void insertSong(Song song, boolean next) {
        if (next) addToNext(song);
        else queue.add(song);
    }

    /** Adds the song to the Favorites playlist (made when missing); the Playlists tab reloads. */
    public static void addToLibrary(Context context, Song song) {
        String name = context.getString(R.string.favorites);
        long id = -1;
        for (PlaylistItem playlist : PlaylistLoader.load(context, true)) {
            if (playlist.name.equals(name)) id = playlist.id;
        }
        if (id < 0) id = PlaylistDialog.createPlaylist(context, name);
        PlaylistDialog.add(context, id, name, song.id);
        context.sendBroadcast(new Intent("musicplayer.equalizer.bassboost.add_to_favorite_notifiy"));
    }

    /** A song's tags were edited: the queue's copies of it take the new values. */
    public static void updateSong(Context context, Song song) {
        if (song == null) return;
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).id == song.id) queue.set(i, song);
        }
    }

    public static boolean isMultiSelectMode() {
        return multiSelectMode;
    }

    public static void setMultiSelectMode(boolean enabled) {
        multiSelectMode = enabled;
    }

    public static void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public static void clearSelection() {
        selection.clear();
    }

    public static void toggleSelection(int position) {
        selectedPosition = position;
        if (!selection.remove(position)) selection.add(position);
    }

    public static boolean isSelected(int position) {
        return selection.contains(position);
    }
}
