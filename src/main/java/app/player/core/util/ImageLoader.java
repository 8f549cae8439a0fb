package app.player.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Loads an image URI (content: or file:) into an ImageView, decoded down to about the
 * requested size; the placeholder shows when the URI gives no image.
 */
public class ImageLoader {

    /** Told the loaded bitmap, or null when the placeholder was set. */
    public interface Callback {
        void onResult(Bitmap bitmap);
    }

    public static void load(String uri, Drawable placeholder, ImageView view, int width, int height, Callback callback) {
        if (view == null) {
            return;
        }
        Bitmap bitmap = decode(view, uri, width, height);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageDrawable(placeholder);
        }
        callback.onResult(bitmap);
    }

    /** Drops the view's image; a null view is allowed. */
    public static void clear(ImageView view) {
        if (view != null) {
            view.setImageDrawable(null);
        }
    }

    private static Bitmap decode(ImageView view, String uri, int width, int height) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size. Its stream is used up, so the second pass opens
            // the URI again.
            options.inJustDecodeBounds = true;
            try (InputStream in = view.getContext().getContentResolver().openInputStream(Uri.parse(uri))) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // The sample size doubles while both halved sides stay at or above the request. For
            // example, 2000x1500 requested at 400x300 gives 4, decoding 500x375.
            while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = view.getContext().getContentResolver().openInputStream(Uri.parse(uri))) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            // A URI that cannot be opened or decoded gives null, and load shows the placeholder.
            return null;
        }
    }
}
