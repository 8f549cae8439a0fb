package net.fenvaro.android.xmlparser.store;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's page in the store.
 */
public class AppStoreLauncher {

    public static void openStorePage(Context context, String packageName) {
        // Throws ActivityNotFoundException when no app handles market links.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}
