/*
 * Stand-in for the shrunk name of Play services' cloud-messaging service client.
 */
package U1;

public abstract class b_2 extends I1.c_2 {
}
