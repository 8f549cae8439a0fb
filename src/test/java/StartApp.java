/*
 * Keeps a stack of activity controllers and, after each tap, follows any started activity, then
 * prints and screenshots the top window. Each tap name is resolved by a depth-first search over
 * the top window, popup, dialog or activity, with the shared skip counter choosing among equal
 * matches; the found view is then dragged, typed into, item-clicked or clicked. idle() lets
 * background work and delayed posts finish between steps.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.player.PlayerController;

import fenvaro.music.player.activity.MainActivity;
import fenvaro.musiclibrary.music.model.Song;

import mediastore.TracksFile;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, not a test: runs the app from its launcher activity in Robolectric, then taps the
 * views whose text or id name is listed in -Dtap (comma separated), printing the texts on the
 * screen and writing a screenshot target/screen-N.png after each step. "bar=N" drags the SeekBar
 * named bar to progress N; a showing popup or dialog is printed and tapped instead of the activity.
 * -Dpick=FILE answers the image picker with FILE.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    @Test
    public void start() throws Exception {
        String tracks = System.getProperty("tracks", "");
        // Empty or $-prefixed values load no tracks file.
        if (!tracks.isEmpty() && !tracks.startsWith("$")) TracksFile.load(tracks);
        stack.add(Robolectric.buildActivity(MainActivity.class).setup());
        Activity activity = stack.get(0).get();
        idle();
        show(activity, 0);
        String taps = System.getProperty("tap", "");
        int step = 1;
        for (String name : taps.split(",")) {
            if (name.isEmpty()) continue;
            // name#N: the N-th such view on the screen; type:TEXT#N writes TEXT in the N-th text field;
            // bar=N drags the seek bar to progress N
            String[] target = name.trim().split("#");
            // A suffix of #2 sets skip to 1, so find passes the first match and returns the
            // second.
            skip = target.length > 1 ? Integer.parseInt(target[1]) - 1 : 0;
            // Entries starting with type: are not split on =, so typed text may hold one; "bar=40"
            // splits into name bar and value 40.
            String[] nameValue = target[0].startsWith("type:") ? new String[]{target[0]} : target[0].split("=");
            View view = find(top(activity), nameValue[0]);
            System.out.println("== tap " + name + (view == null ? " (not found)" : ""));
            if (view instanceof android.widget.SeekBar && nameValue.length > 1) {
                drag((android.widget.SeekBar) view, Integer.parseInt(nameValue[1]));
            } else if (view instanceof android.widget.EditText && target[0].startsWith("type:")) {
                ((android.widget.EditText) view).setText(target[0].substring(5));
            } else if (view != null && view.getParent() instanceof android.widget.AdapterView) {
                // A list row is clicked through its AdapterView so item-click listeners fire,
                // which performClick on the row does not trigger.
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else if (view != null) view.performClick();
            idle();
            // Follows an activity the tap started, so later taps search it.
            activity = currentActivity(activity);
            show(activity, step++);
        }
    }

    /** Drags the bar's thumb to progress. */
    private static void drag(android.widget.SeekBar bar, int progress) {
        // Thumb x across the padded track: padding 10 on each side, width 220, max 100 and
        // progress 40 give 10 + 200 * 40 / 100 = 90.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
                * progress / (float) bar.getMax();
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Down, move and up at one point with one timestamp; the bar takes its progress from
            // that x.
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0));
        }
    }

    private static void idle() throws InterruptedException {
        // Twenty rounds of 100 ms real sleep and 600 ms of main-looper time, 2 s real and 12 s
        // virtual, so worker threads can post back and posts delayed up to that long run.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        }
    }

    private static Activity currentActivity(Activity activity) throws InterruptedException {
        // Taking the next started intent consumes it, so each start is handled once.
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) return activity;
        if (next.getComponent() == null) {
            System.out.println("== started " + next.getAction() + " " + next.getDataString());
            // -Dpick=FILE: the image picker answers with FILE.
            String pick = System.getProperty("pick", "");
            // Only an ACTION_GET_CONTENT start with -Dpick set gets a result, a file URI for FILE.
            if (android.content.Intent.ACTION_GET_CONTENT.equals(next.getAction()) && !pick.isEmpty()) {
                shadowOf(activity).receiveResult(next, Activity.RESULT_OK,
                        new android.content.Intent().setData(android.net.Uri.fromFile(new File(pick).getAbsoluteFile())));
                idle();
                System.out.println("== picked " + pick);
            }
            return activity;
        }
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // As the system does, a live singleTask activity comes back and the activities above it end.
            if (activity.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode
                    == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
                // The lowest instance of the class on the stack is the one brought back.
                for (int i = 0; i < stack.size(); i++) {
                    if (stack.get(i).get().getClass() != cls) continue;
                    while (stack.size() > i + 1) stack.remove(i + 1).pause().stop().destroy();
                    // The existing instance receives the intent through onNewIntent and becomes
                    // current.
                    return stack.get(i).newIntent(next).get();
                }
            }
            // Any other launch mode pushes a new activity built from the intent.
            stack.add(Robolectric.buildActivity(cls, next).setup());
            return stack.get(stack.size() - 1).get();
        } catch (ClassNotFoundException | android.content.pm.PackageManager.NameNotFoundException e) {
            // A class that cannot be loaded or is missing from the manifest leaves the current
            // activity in place.
            return activity;
        }
    }

    /** The showing popup window, else the showing dialog's window, else the activity's. */
    private static View top(Activity activity) {
        android.widget.PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) return popup.getContentView().getRootView();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return (dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow()).getDecorView();
    }

    /**
     * Matches still to pass before find returns one; set for each tap and decremented by each
     * match.
     */
    private static int skip;
    /** The started activities, the first at the bottom. */
    private static final List<org.robolectric.android.controller.ActivityController<? extends Activity>> stack =
            new ArrayList<>();

    private static View find(View view, String name) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // Not the pager's pages beside the shown one.
        if (view.getParent() instanceof androidx.viewpager.widget.ViewPager
                && view.getLeft() != ((View) view.getParent()).getScrollX()) return null;
        // && binds tighter than ||, so any of the three tests makes a match, and skip-- == 0
        // compares before decrementing: with skip 1 the first match only brings skip to 0 and the
        // second is returned.
        if ((view instanceof TextView && name.contentEquals(((TextView) view).getText())
                || view.getId() > 0 && name.equals(idName(view))
                || view instanceof android.widget.EditText && name.startsWith("type:")) && skip-- == 0) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), name);
                // A match found below is raised to a view that takes clicks; a match at the
                // starting view itself is returned as is.
                if (found != null) return clickable(found);
            }
        }
        return null;
    }

    /** The view itself or, when it takes no clicks, its nearest ancestor that does. */
    private static View clickable(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // A row of an AdapterView is returned even when not clickable, so start() can
            // item-click it.
            if (v.isClickable() || v.getParent() instanceof android.widget.AdapterView) return v;
        }
        return view;
    }

    private static String idName(View view) {
        try {
            // Ids with no resource entry throw Resources.NotFoundException, so such views can
            // match only by their text.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }

    private static void show(Activity activity, int step) throws Exception {
        View root = top(activity);
        List<String> out = new ArrayList<>();
        texts(root, out);
        System.out.println("== screen " + step + " " + activity.getClass().getSimpleName() + ": " + out);
        // When a popup or dialog is on top, the texts of the activity beneath it are printed as
        // well.
        if (root != activity.getWindow().getDecorView()) {
            out.clear();
            texts(activity.getWindow().getDecorView(), out);
            System.out.println("== under it: " + out);
        }
        Song song = PlayerController.getCurrentSong();
        System.out.println("== player: " + (song == null ? "no song" : song.title + " by " + song.artist
                + (PlayerController.isPlaying() ? ", playing" : ", not playing")) + "; queue of "
                + PlayerController.getQueue().size() + "; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen-" + step + ".png");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== screenshot " + file);
    }
}
