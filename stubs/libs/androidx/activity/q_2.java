// Stand-in for an obfuscated class, as the app's crash-report callback names it: the crash-report library's logger.
package androidx.activity;

import android.util.Log;

public final class q_2 {
    public static final q_2 t = new q_2("FirebaseCrashlytics");

    private final String tag;

    private q_2(String tag) {
        this.tag = tag;
    }

    /** Logs a debug line. */
    public void k(String message) {
        Log.d(tag, message);
    }

    /** Logs a warning with its cause, which may be null. */
    public void z(String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
