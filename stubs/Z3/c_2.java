/*
 * Stand-in for the shrunk name of the mobile_scanner plugin's DetectionSpeed (only the value the
 * code reads).
 */
package Z3;

public enum c_2 {
    NO_DUPLICATES
}
