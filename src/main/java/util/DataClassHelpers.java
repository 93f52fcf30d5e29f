/*
 * Helpers shared by the data classes' hashCode and toString and by string concatenation: hashLong
 * folds a long into a running hash, startBuilder starts a StringBuilder with five pieces,
 * appendFour appends four pieces, concat concatenates two strings.
 */
package util;

public final class DataClassHelpers {
    private DataClassHelpers() {
    }

    public static int hashLong(long value, int result, int multiplier) {
        return (result + Long.hashCode(value)) * multiplier;
    }

    public static StringBuilder startBuilder(String first, Object second, String third, Object fourth, String fifth) {
        StringBuilder builder = new StringBuilder(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        builder.append(fifth);
        return builder;
    }

    public static void appendFour(StringBuilder builder, Object first, Object second, Object third, Object fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
