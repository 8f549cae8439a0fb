package core.library.music.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import app.callback.FragmentCallbacks;
import app.dialog.MusicDetailDialog;
import app.dialog.MusicModifyDialog;
import app.ui.tracklist.PlaybackHelper;
import core.library.music.callback.SongCallback;
import fenvaro.music.player.mode.Artist;
import fenvaro.musiclibrary.music.model.Song;
import musiclib.loader.SongLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A track's actions from its popup: its artist's page, sharing, its details, whose edited tags are
 * written to the media store.
 */
public class TrackActions {

    /** The media-store song of this file, or null. */
    private static Song findSong(Context context, String path) {
        List<Song> songs = SongLoader.getSongs(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id",
                "_data = ?", new String[]{path}, null, null);
        // Only the first song with this exact path is used.
        return songs.isEmpty() ? null : songs.get(0);
    }

    /** Opens the page of the artist of the song at path. */
    public static void openArtistPage(Context context, String path) {
        Song song = findSong(context, path);
        // A path that is not in the media store opens no page; the artist's two counts are passed
        // as 0.
        if (song != null) PlaybackHelper.openArtist(context, new Artist(song.artistId, song.artist, 0, 0));
    }

    /** Offers the songs' files to the apps that take audio; colours and listener are not used. */
    public static void shareSongs(Context context, String title, long[] ids, int accentColor, int textColor,
                                  int hintColor, FragmentCallbacks listener) {
        ArrayList<Uri> uris = new ArrayList<>();
        // The files are shared as media-store content Uris built from the ids, not as file paths.
        for (long id : ids) uris.add(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id));
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("audio/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris).putExtra(Intent.EXTRA_SUBJECT, title);
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Shows the details of the song at path; its Edit opens the tag form, whose tags are written to
     * the media store (an emptied field keeps its old value) and the song read again goes to the
     * callback. Genre and year are not shown.
     */
    public static void showSongDetail(Context context, String path, String title, String artist, String album,
                                      String genre, int year, int bcolor, int tcolor, int head,
                                      boolean flag, SongCallback callback) {
        Song song = findSong(context, path);
        MusicDetailDialog detail = new MusicDetailDialog(context, title, artist, album,
                song == null ? 0 : (int) song.duration, path, bcolor, tcolor, head, flag);
        detail.show();
        detail.setCallback(new MusicDetailDialog.MusicDetailCallback() {
            @Override
            public void onEdit() {
                // The details dialog is closed before the tag form opens, so only one shows at a
                // time.
                detail.dismiss();
                MusicModifyDialog modify = new MusicModifyDialog(context, title, artist, album,
                        bcolor, tcolor, head, flag);
                modify.show();
                modify.setCallback(new MusicModifyDialog.MusicModifyCallback() {
                    @Override
                    public void onConfirm(String newTitle, String newAlbum, String newArtist) {
                        modify.dismiss();
                        ContentValues values = new ContentValues();
                        // Only an empty string falls back to the old value; a field of spaces is
                        // written as it is.
                        values.put("title", newTitle.isEmpty() ? title : newTitle);
                        values.put("album", newAlbum.isEmpty() ? album : newAlbum);
                        values.put("artist", newArtist.isEmpty() ? artist : newArtist);
                        // Rows are matched by file path, so every row with this _data gets the new
                        // tags.
                        context.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                values, "_data = ?", new String[]{path});
                        // The song is read again after the update so the callback sees the stored
                        // tags; it is null when no row has the path.
                        callback.onSongResult(findSong(context, path));
                    }

                    @Override
                    public void onCancel() {
                        modify.dismiss();
                    }
                });
            }

            @Override
            public void onCancel() {
                detail.dismiss();
            }
        });
    }
}
