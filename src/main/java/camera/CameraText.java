/*
 * The program's own R8 outline helper of a text merge (WorkDatabaseAction kind 4, which prefixes
 * each non-blank line with its argument): choose puts the prefix before the line.
 */
package camera;

public final class CameraText {
    private CameraText() {
    }

    public static String choose(String prefix, String line) {
        return prefix + line;
    }
}
