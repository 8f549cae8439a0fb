package core.app.main.dialog;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import fenvaro.musiclibrary.music.model.PlaylistItem;
import fenvaro.musiclibrary.music.model.Song;
import library.query.PlaylistLoader;
import musicplayer.equalizer.bassboost.R;

import java.util.List;

/**
 * Adds a song to a playlist of the media store: the user picks a playlist, or a new one that is
 * named in a second step. A song already in the playlist is not added again.
 */
public class PlaylistDialog extends DialogFragment {

    /**
     * Only the song's id goes into the arguments, so a recreated dialog still knows its song.
     */
    public static PlaylistDialog newInstance(Song song) {
        PlaylistDialog dialog = new PlaylistDialog();
        Bundle args = new Bundle();
        args.putLong("song_id", song.id);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireActivity();
        long songId = requireArguments().getLong("song_id");
        List<PlaylistItem> playlists = PlaylistLoader.load(context, false);
        // The rows are offset by one against the loaded lists: names[i] belongs to playlists.get(i
        // - 1), and names[0] is the row for a new playlist.
        playlists.remove(0); // the built-in list of all tracks
        String[] names = new String[playlists.size() + 1];
        names[0] = context.getString(R.string.new_playlist);
        for (int i = 1; i < names.length; i++) names[i] = playlists.get(i - 1).name;
        return new AlertDialog.Builder(context).setTitle(R.string.add_to_playlist)
                .setItems(names, (d, which) -> {
                    // Index 0 is the new-playlist row, so its name is asked for first and the song
                    // is added after that.
                    if (which > 0) add(context, playlists.get(which - 1).id, names[which], songId);
                    else askName(context, songId);
                }).create();
    }

    private static void askName(Context context, long songId) {
        EditText name = new EditText(context);
        new AlertDialog.Builder(context).setTitle(R.string.new_playlist).setView(name)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    String text = name.getText().toString().trim();
                    // The name is trimmed first, so a name that is empty or all spaces makes no
                    // playlist.
                    if (!text.isEmpty()) add(context, createPlaylist(context, text), text, songId);
                }).show();
    }

    /** Makes a playlist of this name; returns its id. */
    public static long createPlaylist(Context context, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        return ContentUris.parseId(context.getContentResolver()
                .insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values));
    }

    /** Puts the song at the end of the playlist unless it is in it; a toast tells which. */
    public static void add(Context context, long playlistId, String name, long songId) {
        Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        int count = 0;
        boolean present = false;
        // One pass over the members both counts them and checks whether the song is already among
        // them.
        try (Cursor c = context.getContentResolver().query(members, new String[]{"audio_id"}, null, null, null)) {
            while (c.moveToNext()) {
                count++;
                present |= c.getLong(0) == songId;
            }
        }
        if (!present) {
            ContentValues values = new ContentValues();
            values.put("audio_id", songId);
            // The new member's order is one past the count, e.g. 4 members give play_order 5, so
            // it comes last.
            values.put("play_order", count + 1);
            context.getContentResolver().insert(members, values);
        }
        // The playlist's name fills the message, whichever of the two texts is shown.
        Toast.makeText(context, context.getString(present ? R.string.already_in_playlist
                : R.string.added_to_playlist, name), Toast.LENGTH_SHORT).show();
    }
}
