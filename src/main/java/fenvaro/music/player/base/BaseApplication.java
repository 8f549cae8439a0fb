package fenvaro.music.player.base;

import android.app.Application;

import app.util.AppContext;

/**
 * The application: sets AppContext and holds the flags that the screens and popups read.
 */
public class BaseApplication extends Application {

    /**
     * Static flags start false and last as long as the process.
     */
    public static boolean hasNavigationBar;
    public static boolean isNavigationBarShowing;
    public static boolean isFullScreen;
    /** Text that the song titles of the track lists must hold (the library's search); null lists every song. */
    public static String queryFilter;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity, service or receiver is created, so they can use AppContext;
        // content providers start earlier.
        AppContext.init(getApplicationContext());
    }
}
