/*
 * Declares one boolean test that takes a Function0 block.
 */
package app.paymentcapture;

import kotlin.jvm.functions.Function0;

public interface CaptureCondition {
    boolean check(Function0 block);
}
