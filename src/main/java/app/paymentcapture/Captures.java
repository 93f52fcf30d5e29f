/*
 * Declares an empty final class with no members or behaviour.
 */
package app.paymentcapture;

public final class Captures {}
