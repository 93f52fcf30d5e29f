/*
 * Stand-in for a shrunk library name StateHolder.from reads E() from.
 */
package x2;

public final class A0_2 {
    private final Object value;

    public A0_2(Object value) {
        this.value = value;
    }

    public Object E() {
        return value;
    }
}
