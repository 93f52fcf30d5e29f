/*
 * Stand-in for a shrunk FlutterLoader helper of Flutter's embedding that holds the loader in c.
 */
package h4;

public final class a_2 {
    public c_2 c;
}
