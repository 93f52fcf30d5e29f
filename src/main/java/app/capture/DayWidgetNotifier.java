/*
 * The day widget channel's change notifier: the callback installed as DayWidgetHub.listener by
 * DayWidgetMethodHandler, running the function it was made with each time it is invoked.
 */
package app.capture;

import app.callback.CallbackHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DayWidgetNotifier extends CallbackHandler {
    public DayWidgetNotifier(Function0<Unit> onChanged) {
        super(0, onChanged);
    }
}
