/*
 * The program's own R8 outline helpers (generated code shared by data-class hashCode/toString
 * and string concatenation): d folds a long into a running hash, p starts a StringBuilder with
 * five pieces, z appends four pieces, j concatenates two strings.
 */
package G;

public final class k_2 {
    private k_2() {
    }

    public static int d(long value, int result, int multiplier) {
        return (result + Long.hashCode(value)) * multiplier;
    }

    public static StringBuilder p(String first, Object second, String third, Object fourth, String fifth) {
        StringBuilder builder = new StringBuilder(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        builder.append(fifth);
        return builder;
    }

    public static void z(StringBuilder builder, Object first, Object second, Object third, Object fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    public static String j(String first, String second) {
        return first + second;
    }
}
