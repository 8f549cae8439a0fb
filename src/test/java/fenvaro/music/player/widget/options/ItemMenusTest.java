/*
 * Exercises the popup menus on library rows and detail pages. Each test opens a tab or detail page
 * of a LibraryActivity built without an intent, clicks a row's menu button, picks an option by its
 * text, and answers any dialog or picker that follows. Results are read back from the content
 * resolver, PlayerController's queue, the latest toast and the drawable each row shows. Artwork
 * search goes to a MockWebServer started once for the class, which serves its queued responses in
 * order. Caches and the queue are cleared before each test, and settle advances the paused main
 * looper after every step.
 */
package fenvaro.music.player.widget.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.player.PlayerController;
import app.ui.tracklist.FragmentFactory;
import fenvaro.music.player.activity.LibraryActivity;
import mediastore.TracksFile;
import musicplayer.equalizer.bassboost.R;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import okio.Buffer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The item menus of the library tabs and detail pages, opened from the rows' menu buttons. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ItemMenusTest {

    /**
     * Shared by every test; its URL is published as the lastfm.endpoint system property before any
     * activity exists.
     */
    private static MockWebServer lastfm;
    private LibraryActivity library;
    /**
     * The application's resolver, the same one the app writes playlists and tags through.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @BeforeClass
    public static void startLastfm() throws IOException {
        lastfm = new MockWebServer();
        lastfm.start();
        // The request paths checked later start with /2.0, which is this URL's path.
        System.setProperty("lastfm.endpoint", lastfm.url("/2.0").toString());
    }

    @AfterClass
    public static void stopLastfm() throws IOException {
        lastfm.shutdown();
    }

    @Before
    public void setUp() {
        FragmentFactory.fragmentCache.clear();
        // The queue is static; the counts of 2, 4 and 6 in the first test assume it starts empty.
        PlayerController.getQueue().clear();
        TracksFile.add("A1", "Ann", "Alpha", "Jazz", 600000, "/m/a1.mp3", 1);
        TracksFile.add("A2", "Ann", "Alpha", "Jazz", 600000, "/m/a2.mp3", 2);
        TracksFile.add("B1", "Bob", "Beta", "Rock", 600000, "/m/b1.mp3", 3);
        // The Tracks page (page 0) exists right after startup; tracksTabMenuChangesItsRowsArtwork
        // reads it without tapping a tab.
        library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        settle();
    }

    /**
     * Same settle loop as in LibraryActivityTest: ten rounds of a 50 ms real sleep and 600 ms of
     * virtual looper time.
     */
    private static void settle() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
    }

    /**
     * Unlike LibraryActivityTest's search, this one also enters hidden views. It returns the first
     * TextView whose text equals the string, checking a parent before its children, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Climbs to the nearest clickable ancestor first, so clicking a label inside a row clicks the
     * row; then it settles.
     */
    private static void click(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    private void tab(String name, int position) {
        click(find(library.getWindow().getDecorView(), name));
        // The assertion proves that the page at that position was created once its tab was tapped.
        assertNotNull(FragmentFactory.getFragment(position).getView());
    }

    /** Opens the menu of the button in the page and taps the option. */
    private void menu(View page, int buttonId, String option) {
        // findViewById returns the first matching view in page, so on a list page this is the
        // first row's button unless page is a single row.
        click(page.findViewById(buttonId));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // While the popup shows, the window is dimmed to half alpha; once an option is chosen it
        // must be back to full.
        assertEquals(0.5f, library.getWindow().getAttributes().alpha, 0f);
        click(find(popup.getContentView(), option));
        assertEquals(1f, library.getWindow().getAttributes().alpha, 0f);
    }

    /**
     * Returns the most recently shown dialog, so after a click opens a second dialog this gives
     * the new one.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void tapItem(String text) {
        // Clicks every list item whose text equals the string, passing the position as both
        // position and id, then settles once.
        ListView list = ((AlertDialog) dialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
        }
        settle();
    }

    /** Types the name in the showing dialog's text field and confirms. */
    private static void name(String text) {
        // The first EditText in the dialog receives the name before the positive button is
        // pressed.
        edit(dialog().getWindow().getDecorView()).setText(text);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Searches the children before the view itself and returns the first EditText found in that
     * order, or null.
     */
    private static EditText edit(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = edit(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return view instanceof EditText ? (EditText) view : null;
    }

    /**
     * Counts the rows that match the selection; try-with-resources closes the cursor.
     */
    private int count(Uri uri, String selection, String... args) {
        try (Cursor c = resolver.query(uri, null, selection, args, null)) {
            return c.getCount();
        }
    }

    /**
     * Returns the first playlist id with that name, or -1 when none matches, which is how a
     * deletion is checked.
     */
    private long playlist(String name) {
        try (Cursor c = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{"_id"},
                "name = ?", new String[]{name}, null)) {
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    @Test
    public void albumArtistAndGenreMenusQueueTheirSongsAndChangeArtwork() {
        tab("Albums", 3);
        menu(FragmentFactory.getFragment(3).getView(), R.id.popup_menu, "Add to queue");
        // Alpha, the first album row, adds its two songs.
        assertEquals(2, PlayerController.getQueue().size());

        tab("Artists", 2);
        View artists = FragmentFactory.getFragment(2).getView();
        menu(artists, R.id.popup_menu, "Add to queue");
        // The artist row adds two more, so index 3 is the fourth queued song, one of "Ann"'s.
        assertEquals("Ann", PlayerController.getQueue().get(3).artist);
        // The artwork button opens the album menu of an artist row (no ClassCastException).
        menu(artists, R.id.album_popup_menu, "Artwork");
        // button3 is the gallery choice; it must start an ACTION_GET_CONTENT picker.
        click(find(dialog().getWindow().getDecorView(), library.getString(R.string.button3)));
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(library).getNextStartedActivity().getAction());

        tab("Genres", 4);
        menu(FragmentFactory.getFragment(4).getView(), R.id.popup_menu, "Add to queue");
        // The first genre row adds two more songs, bringing the total to six; only Jazz holds two
        // songs.
        assertEquals(6, PlayerController.getQueue().size());
    }

    @Test
    public void playlistMenuRenamesAndDeletes() {
        ContentValues values = new ContentValues();
        values.put("name", "Mix");
        resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
        tab("Playlists", 6);
        View playlists = FragmentFactory.getFragment(6).getView();
        View mix = find(playlists, "Mix");
        // Climbs from the label to the row, the direct child of recyclerView, so that menu opens
        // this playlist's own button rather than the first button on the page.
        while (mix.getParent() != null && ((View) mix.getParent()).getId() != R.id.recyclerView) {
            mix = (View) mix.getParent();
        }
        menu(mix, R.id.popup_menu, "Rename");
        // Types "Road" into the rename dialog and confirms.
        name("Road");
        assertNotNull(find(playlists, "Road"));
        mix = find(playlists, "Road");
        while (((View) mix.getParent()).getId() != R.id.recyclerView) mix = (View) mix.getParent();
        menu(mix, R.id.popup_menu, "Delete");
        // The renamed playlist is gone from the store and from the page.
        assertEquals(-1, playlist("Road"));
        assertEquals(null, find(playlists, "Road"));
    }

    /**
     * Opens "Ann"'s artist detail and returns its tracks pane. The first menu button there belongs
     * to A1, track number 1.
     */
    private View artistTracks() {
        tab("Artists", 2);
        click(find(FragmentFactory.getFragment(2).getView(), "Ann"));
        return library.findViewById(R.id.detail_bottom);
    }

    @Test
    public void trackMenuAddsToAPlaylistOnceToFavoritesAndPlaysNext() {
        View tracks = artistTracks();
        menu(tracks, R.id.popup_menu, "Add to playlist");
        // "New playlist" opens a name dialog; naming it "Road" creates the playlist with A1 as its
        // one member.
        tapItem("New playlist");
        name("Road");
        Uri road = MediaStore.Audio.Playlists.Members.getContentUri("external", playlist("Road"));
        assertEquals(1, count(road, "title = ?", "A1"));
        assertEquals("Added to Road", ShadowToast.getTextOfLatestToast());
        // A second add of the same song leaves the playlist as it was.
        menu(tracks, R.id.popup_menu, "Add to playlist");
        tapItem("Road");
        // A null selection counts every member, and there is still only one.
        assertEquals(1, count(road, null));
        assertEquals("Already in Road", ShadowToast.getTextOfLatestToast());

        menu(tracks, R.id.popup_menu, "Add to library");
        // "Add to library" puts the song in the playlist named by R.string.favorites.
        long favorites = playlist(library.getString(R.string.favorites));
        assertEquals(1, count(MediaStore.Audio.Playlists.Members.getContentUri("external", favorites), null));
        menu(tracks, R.id.popup_menu, "Play next");
        // The queue started empty, so "Play next" puts A1 at index 0.
        assertEquals("A1", PlayerController.getQueue().get(0).title);
    }

    @Test
    public void songDetailEditWritesTagsAndAnEmptyFieldKeepsItsValue() {
        View tracks = artistTracks();
        menu(tracks, R.id.popup_menu, "Details");
        View detail = dialog().getWindow().getDecorView();
        // The file is missing: its size reads 0.
        assertEquals("0.0MB", ((TextView) detail.findViewById(R.id.tv_size)).getText().toString());
        // 600000 ms is ten minutes, shown as 10:00.
        assertEquals("10:00", ((TextView) detail.findViewById(R.id.tv_time)).getText().toString());
        click(detail.findViewById(R.id.edit));
        View modify = dialog().getWindow().getDecorView();
        ((EditText) modify.findViewById(R.id.tv_title)).setText("");
        ((EditText) modify.findViewById(R.id.tv_album)).setText("Gamma");
        // The title was emptied and the album changed, and confirming writes both.
        click(modify.findViewById(R.id.comfirm));
        // The empty title kept its old value A1, while the album became Gamma.
        assertEquals(1, count(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title = ? AND album = ?", "A1", "Gamma"));
        // The row's subtitle joins artist and album, so the change shows in the list.
        assertNotNull(find(tracks, "Ann · Gamma"));
    }

    /**
     * An 8 by 8 RGB image encoded as PNG. It serves both as the gallery file and as the mock
     * server's image body.
     */
    private static byte[] png() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** The list row that shows the text. */
    private static View row(View page, String text) {
        View row = find(page, text);
        while (((View) row.getParent()).getId() != R.id.recyclerView) row = (View) row.getParent();
        return row;
    }

    /** The artwork that the row of the text shows. */
    private static Drawable artwork(View page, String text) {
        // The row's artwork sits in the album_popup_menu ImageView. The tests read a
        // BitmapDrawable there as a loaded chosen image and compare it with rows left at the
        // default.
        return ((ImageView) row(page, text).findViewById(R.id.album_popup_menu)).getDrawable();
    }

    /**
     * Opens Artwork from the first menu button in page and clicks the dialog button with that
     * string. The tests use button1 to search online, button2 to restore the default and button3
     * for the gallery.
     */
    private void artworkChoice(View page, int button) {
        menu(page, R.id.popup_menu, "Artwork");
        click(find(dialog().getWindow().getDecorView(), library.getString(button)));
    }

    /** The menu's Artwork, Choose from gallery, and the picker answers with an image. */
    private void chooseFromGallery(View page) throws IOException {
        File image = File.createTempFile("art", ".png");
        Files.write(image.toPath(), png());
        artworkChoice(page, R.string.button3);
        // Answers the started picker intent with RESULT_OK and the temp file's Uri, as a gallery
        // would.
        shadowOf(library).receiveResult(shadowOf(library).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image)));
        settle();
    }

    @Test
    public void tracksTabMenuChangesItsRowsArtwork() throws IOException {
        View tracks = FragmentFactory.getFragment(0).getView();
        // Passing A2's row as the page makes the menu open on A2, so only that row's artwork
        // changes.
        chooseFromGallery(row(tracks, "A2"));
        assertTrue(artwork(tracks, "A2") instanceof BitmapDrawable);
        assertFalse(artwork(tracks, "A1") instanceof BitmapDrawable);
    }

    @Test
    public void allTracksAddToQueueQueuesEveryTrack() {
        tab("Playlists", 6);
        menu(row(FragmentFactory.getFragment(6).getView(), library.getString(R.string.all_tracks)),
                R.id.popup_menu, "Add to queue");
        // The all-tracks row's menu queues every one of the three songs.
        assertEquals(3, PlayerController.getQueue().size());
    }

    @Test
    public void artworkFromTheGalleryShowsInTheRowAndRestoreDefaultRemovesIt() throws IOException {
        tab("Albums", 3);
        View albums = FragmentFactory.getFragment(3).getView();
        // On the albums page the first menu button is Alpha's, so only Alpha gets the image.
        chooseFromGallery(albums);
        assertTrue(artwork(albums, "Alpha") instanceof BitmapDrawable);
        assertFalse(artwork(albums, "Beta") instanceof BitmapDrawable);

        // button2 puts Alpha back on the default artwork.
        artworkChoice(albums, R.string.button2);
        assertFalse(artwork(albums, "Alpha") instanceof BitmapDrawable);
    }

    @Test
    public void searchOnlineKeepsTheArtistsLargestImageOrTellsThatNoneWasFound() throws Exception {
        // The first response lists two image URLs; the test expects the second one to be fetched.
        lastfm.enqueue(new MockResponse().setBody("{\"artist\":{\"image\":[{\"#text\":\"" + lastfm.url("/small.png")
                + "\"},{\"#text\":\"" + lastfm.url("/big.png") + "\"}]}}"));
        lastfm.enqueue(new MockResponse().setBody(new Buffer().write(png())));
        tab("Artists", 2);
        View artists = FragmentFactory.getFragment(2).getView();
        artworkChoice(artists, R.string.button1);
        settle();
        // The artist lookup asks for artist.getinfo in JSON with the row's artist name.
        assertEquals("/2.0/?method=artist.getinfo&api_key=YOUR_LASTFM_API_KEY&format=json&artist=Ann",
                lastfm.takeRequest().getPath());
        // The next request is for the last image in the list, not the first.
        assertEquals("/big.png", lastfm.takeRequest().getPath());
        assertTrue(artwork(artists, "Ann") instanceof BitmapDrawable);

        // An HTTP error keeps nothing and tells the user.
        lastfm.enqueue(new MockResponse().setResponseCode(500));
        // Bob's own row is used, so the 500 answer applies to Bob's lookup.
        artworkChoice(row(artists, "Bob"), R.string.button1);
        settle();
        assertEquals("No artwork found", ShadowToast.getTextOfLatestToast());
        assertFalse(artwork(artists, "Bob") instanceof BitmapDrawable);
    }
}
