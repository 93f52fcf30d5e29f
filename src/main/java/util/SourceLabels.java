/*
 * The label shown for a notification's source app: the application label the package manager
 * gives, trimmed, or the package name when there is none.
 */
package util;

public final class SourceLabels {
    private SourceLabels() {
    }

    public static String sourceLabel(String applicationLabel, String packageName) {
        String label = applicationLabel != null ? applicationLabel.trim() : "";
        return label.isEmpty() ? packageName : label;
    }
}
