// Stand-in for an obfuscated class of the Sentry Android SDK, as the app's callbacks name it: a gesture listener and the transaction it started.
package io.sentry.android.core.internal.gestures;

import io.sentry.i3_2;

public class c_2 {
    /** The transaction this listener started, or null. */
    public i3_2 e;
}
