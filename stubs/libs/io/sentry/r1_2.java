// Stand-in for an obfuscated class of the Sentry SDK, as the app's callbacks name it: a callback run with a scope.
package io.sentry;

public interface r1_2 {
    void c(q1_2 scope);
}
