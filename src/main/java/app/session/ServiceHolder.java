/*
 * Mutable holder with one public UserSession field.
 */
package app.session;

public class ServiceHolder {
    public UserSession session;
}
