/*
 * Stand-in for the shrunk name of Firebase Installations' InstallationTokenResult (a = token).
 */
package Q2;

public final class a_2 {
    public final String a;

    public a_2(String token) {
        this.a = token;
    }
}
