// Stand-in for an obfuscated class of the Sentry SDK, as the app's callbacks name it: a transaction.
package io.sentry;

public class i3_2 {
}
