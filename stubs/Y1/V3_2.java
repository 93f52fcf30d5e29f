/*
 * Stand-in for a shrunk library name the code only null-checks (via getClass) in DispatchTask.
 */
package Y1;

public final class V3_2 {
}
