package net.fenvaro.android.xmlparser.loading;

/**
 * Stands in for the ZLoading library's loading-animation types (not served by a registry): the
 * replacement draws only the circle spinner.
 */
public enum Z_TYPE {
    CIRCLE
}
