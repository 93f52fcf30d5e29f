/*
 * Stand-in for the shrunk name of Play services' ClientSettings, handed to clients unread.
 */
package I1;

public final class e_2 {
}
