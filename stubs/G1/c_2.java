/*
 * Stand-in for the shrunk name of Play services' Api.Client (a = getMinApkVersion).
 */
package G1;

public interface c_2 {
    int a();
}
