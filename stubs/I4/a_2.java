/*
 * Stand-in for the shrunk name of Kotlin's kotlin.jvm.functions.Function0 (a = invoke). Its
 * values are also passed where app.callbacks.StateListener, the same thing under another name, is
 * taken, so execute() and the real invoke() both hand on to a().
 */
package I4;

public interface a_2 extends app.callbacks.StateListener {
    Object a();

    @Override
    default Object execute() {
        return a();
    }
}
