package app.equalizer.core.callback;

/**
 * Told by the player which type of an effect group is now on (0 none), so the group's buttons
 * can show it.
 */
public interface EffectSelectCallback {
    /**
     * Each method has an empty default, so a listener overrides only the groups it shows.
     */
    default void onAutoWahSelected(int type) {
    }

    default void onPhaserSelected(int type) {
    }

    default void onChorusSelected(int type) {
    }

    default void onDistortionSelected(int type) {
    }

    default void onCompressSelected(int type) {
    }

    default void onTimbreSelected(int type, boolean reloadBars) {
    }
}
