package app.player.core.listener;

/**
 * Playback events that the player sends to the pages registered with
 * PlayerController.playerService().addListener.
 */
public interface PlaybackListener {

    /**
     * Sent after every play attempt, including when the song failed to start.
     */
    void onMetaChanged();
}
