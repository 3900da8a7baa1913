/*
 * Holds one process-wide user name behind static methods. A login step sets it, and anything
 * needing the current user reads it.
 */
package itec.biz;

/**
 * The user on whose behalf the application works: set once a login has decided who it is.
 */
public class Application {

    /**
     * volatile, so a user set by one thread is seen at once by all others.
     */
    private static volatile String defaultUser;

    private Application() {
    }

    /** Sets the user that work is done for; null when nobody is logged in. */
    public static void setDefaultUser(String user) {
        defaultUser = user;
    }

    /** @return the user that work is done for, or null when nobody is logged in */
    public static String getThreadUser() {
        // Returns the single shared value, so every thread sees the same user rather than one of
        // its own.
        return defaultUser;
    }
}
