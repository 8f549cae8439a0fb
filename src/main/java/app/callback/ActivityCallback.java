package app.callback;

import fenvaro.music.player.mode.SoundEffect;

import java.util.ArrayList;

/**
 * Player events that a screen may follow; each has an empty default, so a screen overrides only
 * the events it names.
 */
public interface ActivityCallback {

    default void onPlayStateChanged() {
    }

    default void onPlaybackStarted() {
    }

    default void onPlaybackPaused() {
    }

    default void onPlaybackStopped() {
    }

    default void onMetaChanged() {
    }

    default void onQueueChanged() {
    }

    default void onServiceConnected() {
    }

    default void onServiceDisconnected() {
    }

    default void onEffectsChanged(ArrayList<SoundEffect> effects) {
    }

    default void onEffectsUpdated(ArrayList<SoundEffect> effects) {
    }

    default void onEffectsLoaded(ArrayList<SoundEffect> effects) {
    }

    /** The effect popup's list was closed. */
    default void onEffectsClosed(ArrayList<SoundEffect> effects) {
    }

    /** The effect popup's "more": all effects are asked for. */
    default void onShowAllEffects(ArrayList<SoundEffect> effects) {
    }
}
