/*
 * Stand-in for Kotlin's kotlin.NoWhenBranchMatchedException under another name.
 */
package errors;

import kotlin.NoWhenBranchMatchedException;

public final class UnmatchedBranchException extends NoWhenBranchMatchedException {
}
