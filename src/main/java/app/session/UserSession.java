package app.session;

/**
 * One user session, held by ServiceHolder.
 */
public class UserSession {
}
