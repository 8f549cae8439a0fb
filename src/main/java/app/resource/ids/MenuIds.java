/*
 * Holds one int identifier, assigned at class initialization rather than inline.
 */
package app.resource.ids;

public final class MenuIds {
    public static final int record_menu;

    static {
        record_menu = 2131558402;
    }
}
