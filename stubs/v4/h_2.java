/*
 * Stand-in for the shrunk name of Kotlin's kotlin.Pair (a = first, b = second).
 * toPair() gives the real kotlin.Pair for the library calls that take one.
 */
package v4;

public class h_2 {
    public final Object a;
    public final Object b;

    public h_2(Object first, Object second) {
        this.a = first;
        this.b = second;
    }

    public final kotlin.Pair toPair() {
        return new kotlin.Pair(a, b);
    }
}
