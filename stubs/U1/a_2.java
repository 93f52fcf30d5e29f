/*
 * Stand-in for the shrunk name of a Play services cloud-messaging constant holder (a).
 */
package U1;

public final class a_2 {
    public static final int a = 0;
}
