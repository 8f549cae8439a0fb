/*
 * Declares no calls; LastFmClient builds an uncached HTTPS proxy from it.
 */
package app.lastfm;

public interface SecureLastFmService {
}
