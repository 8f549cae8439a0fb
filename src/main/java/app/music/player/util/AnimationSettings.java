package app.music.player.util;

/**
 * The animations of the detail pages as they open and close.
 */
public class AnimationSettings {

    /**
     * Both are platform fade resources, so pages cross-fade in and out.
     */
    public static int getEnterAnimation() {
        return android.R.anim.fade_in;
    }

    public static int getExitAnimation() {
        return android.R.anim.fade_out;
    }
}
