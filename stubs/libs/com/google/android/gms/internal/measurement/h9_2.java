// Stand-in for an obfuscated helper, as the app's colour-space callback names it: clamps a value to a range.
package com.google.android.gms.internal.measurement;

public final class h9_2 {
    private h9_2() {
    }

    public static double n(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
