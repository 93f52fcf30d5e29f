/*
 * The name the Kotlin channel, the workers, the collection rows and the push code use for
 * DayWidgetHub: its static fields and methods are reached through this name, so there is one set
 * of stores, one listener and one executor.
 */
package app.capture;

public final class WidgetState extends DayWidgetHub {
    private WidgetState() {
    }
}
