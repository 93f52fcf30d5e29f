/*
 * A fixed set of seven state key names, built once when the class loads.
 */
package app.capture;

import java.util.Set;

import kotlin.collections.SetsKt;

public abstract class WidgetStateKeys {
    public static final Set stateKeys = SetsKt.setOf(new String[]{"kind", "binding_id", "generation", "widget_generation", "scope_key", "version", "domains"});
}
