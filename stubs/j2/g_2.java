/*
 * Stand-in for the shrunk name of a Tink primitive set entry (a = getPrimitive).
 */
package j2;

public interface g_2 {
    Object a();
}
