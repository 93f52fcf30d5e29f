/*
 * Marks a parser of payment notification text that a RuleSet can hold.
 */
package app.paymentcapture;

public interface TextParser {
}
