/*
 * Stand-in for the shrunk name of kotlinx.coroutines' JobSupport, the job behind a running
 * coroutine.
 */
package Q4;

public interface l0_2 extends e0_2 {
}
