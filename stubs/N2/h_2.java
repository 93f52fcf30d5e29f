/*
 * Stand-in for the shrunk name of Firebase's HeartBeatInfo (the controller's type).
 */
package N2;

public interface h_2 {
}
