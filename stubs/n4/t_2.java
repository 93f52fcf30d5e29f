/*
 * Stand-in for an unidentified shrunk class of Flutter's io.flutter.plugin.common (package n4),
 * only the event type that d4.d_2.b receives; no code creates one.
 */
package n4;

public final class t_2 {
}
