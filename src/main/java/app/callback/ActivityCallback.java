package app.callback;

import fenvaro.music.player.mode.SoundEffect;

import java.util.ArrayList;

/**
 * Events of the sound-effect popup that a screen may follow; each has an empty default, so a
 * screen overrides only the events it names.
 */
public interface ActivityCallback {

    /** The effect popup's list was closed. */
    default void onEffectsClosed(ArrayList<SoundEffect> effects) {
    }

    /** The effect popup's "more": all effects are asked for. */
    default void onShowAllEffects(ArrayList<SoundEffect> effects) {
    }
}
