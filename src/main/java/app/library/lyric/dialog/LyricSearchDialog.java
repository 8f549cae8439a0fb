package app.library.lyric.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.dialog.DeleteLrcDialog;
import app.dialog.RelateLrcDialog;
import fenvaro.musiclibrary.music.localLyric.LocalLyricParser;

import musicplayer.equalizer.bassboost.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The lyric search of a song, opened by the "click to find lyric" prompt and the lrc button of the
 * lyric pages. It lists the lyric files on this device whose name holds the song's title; a file
 * tapped can be related to the song (copied next to it under the name LocalLyricParser reads
 * first), or the song's related lyric deleted. Either way the lyric pages load again through the
 * replace-lyric broadcast.
 */
public class LyricSearchDialog {

    /**
     * Receivers must register this exact action string. finish sends it after a relate or a
     * delete.
     */
    public static final String ACTION_REPLACE_LYRIC = "fenvaro.musiclibrary.music.utils.LyricUtils_UPDATE_REPLACE_LYRIC";

    /**
     * The search runs off the main thread, then the list shows. mode is taken and unused; the
     * colours and useDialogStyle are those of RelateLrcDialog and DeleteLrcDialog.
     */
    public static void show(Activity activity, long id, String title, String album, long albumId,
                            long duration, String artist, String path, int year, String genre,
                            int mode, int accentColor, int grayColor, int backgroundColor, boolean useDialogStyle) {
        // The file walk runs on this thread. The dialog is built on the UI thread through
        // runOnUiThread.
        new Thread(() -> {
            List<File> found = search(title, artist, path);
            activity.runOnUiThread(() -> showResults(activity, title, path, found, accentColor, grayColor, backgroundColor, useDialogStyle));
        }).start();
    }

    /**
     * The .lrc files in the song's folder and on the external storage whose name holds the title,
     * ignoring case; those whose name also holds the artist come first.
     */
    static List<File> search(String title, String artist, String path) {
        List<File> found = new ArrayList<>();
        // Each walk goes at most 8 folder levels deep. The song's folder is searched first, so its
        // matches come first.
        collect(new File(path).getParentFile(), title.toLowerCase(Locale.ROOT), found, 8);
        collect(Environment.getExternalStorageDirectory(), title.toLowerCase(Locale.ROOT), found, 8);
        String byArtist = artist.toLowerCase(Locale.ROOT);
        // false sorts before true, so names holding the artist come first. List.sort is stable, so
        // each group keeps the search order.
        found.sort(Comparator.comparing(file -> !file.getName().toLowerCase(Locale.ROOT).contains(byArtist)));
        return found;
    }

    private static void collect(File dir, String title, List<File> found, int depth) {
        // At depth 0 the walk stops. listFiles gives null for a path that is not a readable
        // folder, and that ends the branch as well.
        File[] files = depth == 0 ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            // Hidden folders are skipped, but hidden files inside walked folders are still
            // matched.
            if (file.isDirectory() && !file.isHidden()) {
                collect(file, title, found, depth - 1);
            } else if (name.endsWith(".lrc") && name.contains(title) && !found.contains(file)) {
                found.add(file);
            }
        }
    }

    private static void showResults(Activity activity, String title, String path, List<File> found,
                                    int accentColor, int grayColor, int backgroundColor, boolean useDialogStyle) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(backgroundColor);
        // 16 dp in pixels, truncated. The rows use half of it above and below.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        list.setPadding(pad, pad, pad, pad);
        TextView heading = new TextView(activity);
        heading.setText(activity.getString(found.isEmpty() ? R.string.lyric_search_none : R.string.lyric_search_title, title));
        heading.setTextColor(grayColor);
        heading.setTextSize(18);
        list.addView(heading);
        for (File file : found) {
            TextView row = new TextView(activity);
            row.setText(file.getName());
            row.setTextColor(accentColor);
            row.setPadding(0, pad / 2, 0, pad / 2);
            row.setOnClickListener(v -> relate(activity, dialog, file, path, accentColor, grayColor, backgroundColor, useDialogStyle));
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        dialog.setContentView(scroll);
        dialog.show();
    }

    /** Confirm relates file to the song; delete asks, then deletes the song's related lyric. */
    private static void relate(Activity activity, Dialog search, File file, String path,
                               int accentColor, int grayColor, int backgroundColor, boolean useDialogStyle) {
        RelateLrcDialog relateDialog = new RelateLrcDialog(activity, accentColor, grayColor, backgroundColor, useDialogStyle);
        relateDialog.setCallback(new RelateLrcDialog.RelateCallback() {
            @Override
            public void onConfirm() {
                try {
                    // If the tapped file is already the related one, nothing is copied, since a
                    // file can't be copied onto itself.
                    if (!file.equals(LocalLyricParser.relatedFile(path))) {
                        // Overwrites any lyric already related to the song.
                        Files.copy(file.toPath(), LocalLyricParser.relatedFile(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                } catch (IOException e) {
                    // A failed copy is only logged; the dialogs still close and the broadcast is
                    // still sent.
                    e.printStackTrace();
                }
                finish(activity, search, relateDialog);
            }

            @Override
            public void onDelete() {
                // Only the confirm dialog closes here. The search list stays open until the delete
                // is confirmed or cancelled.
                relateDialog.dismiss();
                DeleteLrcDialog deleteDialog = new DeleteLrcDialog(activity, accentColor, grayColor, backgroundColor, useDialogStyle);
                deleteDialog.setCallback(new DeleteLrcDialog.DeleteCallback() {
                    @Override
                    public void onConfirm() {
                        // The result of delete is not checked, so the broadcast goes out even when
                        // there was no file.
                        LocalLyricParser.relatedFile(path).delete();
                        finish(activity, search, deleteDialog);
                    }

                    @Override
                    public void onDelete() {
                    }

                    @Override
                    public void onCancel() {
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.show();
            }

            @Override
            public void onCancel() {
                relateDialog.dismiss();
            }
        });
        relateDialog.show();
    }

    private static void finish(Activity activity, Dialog search, Dialog dialog) {
        // Both dialogs close before the broadcast makes the lyric pages load again.
        dialog.dismiss();
        search.dismiss();
        activity.sendBroadcast(new Intent(ACTION_REPLACE_LYRIC));
    }
}
