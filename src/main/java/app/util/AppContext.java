package app.util;

import android.content.Context;

/**
 * The application context, set once by BaseApplication, for code that has no context of its own.
 */
public class AppContext {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }
}
