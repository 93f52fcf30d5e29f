/*
 * Stand-in for the shrunk name of a CameraX future that can be cancelled (cancel).
 */
package B;

public interface l_2 extends i2.a_2 {
}
