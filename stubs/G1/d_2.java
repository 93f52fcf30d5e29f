/*
 * Stand-in for the shrunk name of Play services' Api.ClientKey: an identity key.
 */
package G1;

public final class d_2 {
}
