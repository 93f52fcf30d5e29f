/*
 * Stand-in for the shrunk name of datatransport's proto encoder holder (a = the encoder for
 * client metrics).
 */
package r1;

public final class o_2 {
    public static final A.e_2 a = new A.e_2();
}
