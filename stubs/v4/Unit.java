/*
 * Stand-in for Kotlin's kotlin.Unit under the shrunk package v4. The code keeps the value in
 * variables of this type, so it is a singleton of its own.
 */
package v4;

public final class Unit {
    public static final Unit INSTANCE = new Unit();

    private Unit() {
    }
}
