/*
 * The rule for the path of a pending day widget command (StateHolder.addPendingCommand), which is
 * sent again later against the backend address: a relative path of one or more segments made of
 * letters, digits and "-", "_", ".", ":" or "~", such as tasks/<uuid> or habits/<id>/habit-events.
 * No scheme, host, query, empty segment or "." / ".." segment, at most 512 characters.
 */
package app.payments.support;

import java.util.regex.Pattern;

public final class PathValidator {
    private static final Pattern SEGMENT = Pattern.compile("[A-Za-z0-9_.:~-]+");

    private PathValidator() {
    }

    public static boolean isValid(String path) {
        if (path == null || path.isEmpty() || path.length() > 512) {
            return false;
        }
        for (String segment : path.split("/", -1)) {
            if (!SEGMENT.matcher(segment).matches() || segment.equals(".") || segment.equals("..")) {
                return false;
            }
        }
        return true;
    }
}
