/*
 * An immutable four-sided inset value that converts to and from android.graphics.Insets and shares
 * one EMPTY instance for all-zero sides. of() reuses EMPTY, while the public constructor always
 * allocates a new object. Because equals and hashCode compare all four sides, a zero instance
 * built by the constructor equals EMPTY but is not the same object, so compare with equals, not
 * ==.
 */
package app.insets;

import android.graphics.Insets;

import text.StringUtils;

public final class Insets2 {

    /**
     * Wraps the platform Insets.of factory that toInsets calls.
     */
    public static final class PlatformImpl {
        public static Insets of(int left, int top, int right, int bottom) {
            return Insets.of(left, top, right, bottom);
        }
    }

    public static final Insets2 EMPTY;

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    static {
        EMPTY = new Insets2(0, 0, 0, 0);
    }

    public Insets2(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    // Returns the shared EMPTY instance when all sides are zero.
    public static Insets2 of(int left, int top, int right, int bottom) {
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return EMPTY;
        }
        return new Insets2(left, top, right, bottom);
    }

    public static Insets2 from(Insets insets) {
        return of(insets.left, insets.top, insets.right, insets.bottom);
    }

    public Insets toInsets() {
        return Insets2.PlatformImpl.of(this.left, this.top, this.right, this.bottom);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Insets2 other = (Insets2) obj;
        if (this.bottom != other.bottom || this.left != other.left || this.right != other.right || this.top != other.top) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the sides with multiplier 31 in the order left, top, right, bottom; for sides 1,
        // 2, 3, 4 it gives ((1*31+2)*31+3)*31+4 = 31810.
        return (((((this.left * 31) + this.top) * 31) + this.right) * 31) + this.bottom;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Insets{left=");
        builder.append(this.left);
        builder.append(", top=");
        builder.append(this.top);
        builder.append(", right=");
        builder.append(this.right);
        builder.append(", bottom=");
        // bottom and the closing brace are passed to StringUtils.appendAndBuild, and its String
        // result is returned.
        return StringUtils.appendAndBuild(builder, this.bottom, '}');
    }
}
