package app.util;

/**
 * Broadcast actions of the playback core.
 */
public class ServiceActions {

    /** Appended to the package name: the library changed, lists reload. */
    public static final String RELOAD_SUFFIX = ".reload_library";
    /** The media store changed (songs added, edited or removed). */
    public static final String ACTION_MEDIA_CHANGED = "musicplayer.equalizer.bassboost.media_changed";
    /** A new song became the current one. */
    public static final String ACTION_TRACK_CHANGED = "musicplayer.equalizer.bassboost.track_changed";
}
