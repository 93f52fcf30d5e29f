/*
 * Stand-in for the shrunk name of Play services' Api.ApiOptions.
 */
package G1;

public interface b_2 {
}
