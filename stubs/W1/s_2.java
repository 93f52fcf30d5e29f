/*
 * Stand-in for the shrunk name of a Play services location client taking PendingIntent requests.
 */
package W1;

public abstract class s_2 extends com.google.android.gms.common.internal.BaseGmsClient {
}
