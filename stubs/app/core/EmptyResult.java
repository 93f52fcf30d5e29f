/*
 * Stand-in for Kotlin's kotlin.Unit under another name: INSTANCE is the real kotlin.Unit value.
 */
package app.core;

public final class EmptyResult {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;
}
