// Stand-in for an obfuscated class of the Sentry SDK, as the app's callbacks name it: a scope and its current transaction.
package io.sentry;

public final class q1_2 {
    /** Guards the transaction. */
    public final Object n = new Object();
    /** The current transaction, or null. */
    public i3_2 b;

    /** Clears the current transaction. */
    public void a() {
        b = null;
    }
}
