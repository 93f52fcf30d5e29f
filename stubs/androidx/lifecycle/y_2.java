/*
 * Stand-in for the shrunk name of androidx.lifecycle.MutableLiveData: it is the real one.
 */
package androidx.lifecycle;

public class y_2 extends MutableLiveData {
}
