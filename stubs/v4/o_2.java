/*
 * Stand-in for the shrunk name of Kotlin's kotlin.Unit (a = INSTANCE). The code keeps the value
 * in variables of this type, so it is a singleton of its own.
 */
package v4;

public final class o_2 {
    public static final o_2 a = new o_2();

    private o_2() {
    }
}
