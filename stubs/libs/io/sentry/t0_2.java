// Stand-in for an obfuscated class of the Sentry SDK, as the app's callbacks name it: the SDK's options, of which C() is the cache directory path.
package io.sentry;

public interface t0_2 {
    String C();
}
