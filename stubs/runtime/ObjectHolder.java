/*
 * Stand-in for Kotlin's kotlin.jvm.internal.Ref.ObjectRef under another name; the same thing as
 * J4.q_2, whose field a holds the element.
 */
package runtime;

public final class ObjectHolder extends J4.q_2 {
}
