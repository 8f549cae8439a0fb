package net.fenvaro.android.xmlparser.widget.dialog;

/**
 * Told which item of a dialog was clicked.
 */
public interface ViewClickCallback<T> {
    /**
     * value is the clicked item, of the dialog's item type.
     */
    void onClick(T value);
}
