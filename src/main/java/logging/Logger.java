/*
 * Thin static wrappers over android.util.Log: log writes at debug level, and warn writes at
 * warning level with the throwable's stack trace.
 */
package logging;

import android.util.Log;

/**
 * The app's log: lifecycle and debug lines, and warnings with their cause.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
