package app.equalizer.core.callback;

/**
 * Told when a switch is turned (open, fromUser); a switch calls the method of its type, so each
 * listener overrides only those it hosts.
 */
public interface EqSwitchCallback {
    /**
     * EqualizerPageFragment acts on rotate and reverse only when fromUser is true. Power changes
     * with fromUser false still reach the player, but are not saved.
     */
    default void onEqualizerSwitch(boolean open, boolean fromUser) {
    }

    default void onRotateSwitch(boolean open, boolean fromUser) {
    }

    default void onReverseSwitch(boolean open, boolean fromUser) {
    }

    default void onTimbreSwitch(boolean open, boolean fromUser) {
    }

    default void onBalanceSwitch(boolean open, boolean fromUser) {
    }

    default void onGainSwitch(boolean open, boolean fromUser) {
    }

    default void onPitchSwitch(boolean open, boolean fromUser) {
    }
}
