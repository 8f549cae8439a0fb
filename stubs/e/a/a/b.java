package e.a.a;

/**
 * Replacement for the material-dialogs library's dialog-action enum (not served by any registry):
 * which button of an {@link f_2} was pressed.
 */
public enum b {
    POSITIVE, NEGATIVE
}
