/*
 * The text merge's helper (WorkDatabaseAction kind 4, which prefixes each non-blank line with its
 * argument): prefixed puts the prefix before the line.
 */
package camera;

public final class LinePrefixer {
    private LinePrefixer() {
    }

    public static String prefixed(String prefix, String line) {
        return prefix + line;
    }
}
