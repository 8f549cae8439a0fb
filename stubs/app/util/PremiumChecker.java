package app.util;

/**
 * Stand-in for the billing check: billing answers unpaid, so isPremium is false unless a test
 * sets it.
 */
public class PremiumChecker {

    private static boolean premium;

    public static boolean isPremium() {
        return premium;
    }

    /** For tests only. */
    public static void setPremium(boolean value) {
        premium = value;
    }
}
