/*
 * Stand-in for the shrunk name of Kotlin's kotlin.jvm.internal.Ref.ObjectRef (a = element). The
 * real class is final, so this holder is its own.
 */
package J4;

public class q_2 {
    public Object a;
}
