/*
 * Declares one boolean test that takes an I4.a_2 block.
 */
package app.paymentcapture;

public interface CaptureCondition {
    boolean check(I4.a_2 block);
}
