// Stand-in for an obfuscated class of the Sentry SDK, as the app's callbacks name it: a provider of a directory path.
package io.sentry;

public final class s0_2 {
    private s0_2() {
    }

    public interface b_2 {
        Object b();
    }
}
