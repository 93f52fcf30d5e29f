/*
 * Stand-in for a shrunk mobile_scanner plugin state holder (a = a flag, b = a held value).
 */
package Y3;

public final class l_2 {
    public boolean a;
    public Object b;
}
