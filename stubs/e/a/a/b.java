package e.a.a;

/**
 * Replacement for the material-dialogs library's dialog-action enum (not served by any registry):
 * which button of an {@link f_2} was pressed; only the negative button's callback is told.
 */
public enum b {
    NEGATIVE
}
