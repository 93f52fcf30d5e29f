/*
 * Stand-in for the shrunk name of Play services' cloud-messaging service client.
 */
package U1;

public abstract class b_2 extends com.google.android.gms.common.internal.BaseGmsClient {
}
