/*
 * Stand-in for the shrunk name of datatransport CCT's ClientInfo.ClientType.
 */
package q1;

public enum x_2 {
    ANDROID_FIREBASE
}
