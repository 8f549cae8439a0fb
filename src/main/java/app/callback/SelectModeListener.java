package app.callback;

/**
 * Told by a track list's adapter when multi-select mode starts or ends.
 */
public interface SelectModeListener {

    /**
     * true when multi-select mode starts, false when it ends.
     */
    void onSelectModeChanged(boolean selectMode);
}
