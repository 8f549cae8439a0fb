package com.afollestad.materialdialogs;

/**
 * Replacement for the material-dialogs library's dialog-action enum (its 0.9.x build needs the old
 * Android support library, which no registry here serves): which button of a {@link MaterialDialog} was
 * pressed; only the negative button's callback is told.
 */
public enum DialogAction {
    /**
     * Only NEGATIVE exists here; the library also has POSITIVE and NEUTRAL.
     */
    NEGATIVE
}
