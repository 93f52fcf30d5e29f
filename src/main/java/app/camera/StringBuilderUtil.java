/*
 * The program's own R8 outline helper: appendAndBuild appends an int and a string and returns the
 * builder's text.
 */
package app.camera;

public final class StringBuilderUtil {
    private StringBuilderUtil() {
    }

    public static String appendAndBuild(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
