/*
 * The options popup of one playlist. onOption picks by index: 0 queues the playlist's songs
 * through the inherited listener, 1 opens a rename dialog, any other index deletes the playlist.
 * Rename and delete write to the media store first, then send a broadcast so the Playlists tab can
 * reload. Dimming and dismiss handling come from BasePopup.
 */
package fenvaro.music.player.widget.options;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.callback.FragmentCallbacks;
import app.media.library.query.PlaylistSongQuery;
import app.music.player.data.LocalSongQuery;
import app.util.PlayerSettings;
import fenvaro.music.player.base.BaseApplication;
import library.query.PlaylistLoader;
import musicplayer.equalizer.bassboost.R;

/**
 * The menu of a playlist item: add its songs to the queue (those of "All tracks" as its page lists
 * them), rename it or delete it in the media store; the Playlists tab reloads on the broadcast that follows.
 */
public class PlaylistOptionPopup extends BasePopup {

    public PlaylistOptionPopup(Context context) {
        super(context);
        setOptions(context, R.array.playlist_options);
    }

    public void setListener(FragmentCallbacks listener) {
        this.listener = listener;
    }

    public void setCallback(FragmentCallbacks windowCallback) {
        this.windowCallback = windowCallback;
    }

    /**
     * Takes position before id, while setItem takes id first.
     */
    public void setPlaylist(int position, long id, String name) {
        setItem(id, position, name);
    }

    @Override
    protected void onOption(Context context, int index) {
        // One selection argument, the playlist id, serves both the rename update and the delete.
        String[] where = {String.valueOf(id)};
        if (index == 0) {
            PlayerSettings settings = PlayerSettings.getInstance(context);
            // ALL_TRACKS_ID is not a media store playlist, so its songs come from the library
            // query with the saved sort field, order and filter, matching how its page lists them.
            addToQueue(id == PlaylistLoader.ALL_TRACKS_ID ? LocalSongQuery.getInstance(context).querySongs(
                    settings.getSortField(), settings.getSortOrder(), BaseApplication.queryFilter)
                    : PlaylistSongQuery.getSongs(context, id, null));
        } else if (index == 1) {
            // The field starts with the current name.
            EditText edit = new EditText(context);
            edit.setText(name);
            new AlertDialog.Builder(context).setTitle(R.string.rename_playlist).setView(edit)
                    .setPositiveButton(android.R.string.ok, (d, w) -> {
                        ContentValues values = new ContentValues();
                        // The name is trimmed and written only on OK; closing the dialog otherwise
                        // leaves the playlist unchanged.
                        values.put("name", edit.getText().toString().trim());
                        context.getContentResolver().update(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                                values, "_id = ?", where);
                        // Sent after the update, so receivers reload the new name.
                        context.sendBroadcast(new Intent("musicplayer.equalizer.bassboost.play_rename_notify"));
                    }).show();
        } else {
            // Deletion runs at once on the tap, with no confirmation step.
            context.getContentResolver().delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, "_id = ?", where);
            context.sendBroadcast(new Intent("musicplayer.equalizer.bassboost.playlist_detail_remove_notify"));
        }
    }
}
