package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * The application context, set once by BaseApplication, for code that has no context of its own.
 */
public class AppContext {

    /**
     * Null until init runs; every method here except getContext and runOnUiThread dereferences it.
     */
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return context.getResources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        return context.getResources().getColor(resId, null);
    }

    public static int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Runs the action on the main thread. */
    public static void runOnUiThread(Runnable action) {
        // post only queues the action, so it runs later even when called from the main thread.
        new Handler(Looper.getMainLooper()).post(action);
    }

    public static void showToast(int resId) {
        // The toast uses the stored context, so it needs no screen to show.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
