/*
 * Stand-in for the shrunk name of CameraX's AsyncFunction (apply = the next future of a chain).
 */
package B;

public interface a_2 {
    i2.a_2 apply(Object input) throws Exception;
}
