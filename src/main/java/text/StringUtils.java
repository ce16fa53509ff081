/*
 * Changes the builder it is given: a builder holding "a=", with 5 and ';', becomes "a=5;", and
 * that whole text is also returned.
 */
package text;

public final class StringUtils {
    private StringUtils() {
    }

    /**
     * Appends the number and the closing character, and returns the builder's whole text.
     */
    public static String appendAndBuild(StringBuilder builder, int value, char end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}
