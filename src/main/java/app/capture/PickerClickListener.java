/*
 * Handles clicks on day-widget form buttons by kind. Kind 0 opens a date picker and kind 1 a time
 * picker, each seeded from the button's tag and given a listener holding the button. Kind 2 runs a
 * stored action only when the activity's busy flag is false and canInteract is true.
 */
package app.capture;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.Button;

import com.draradex.app.daywidget.DayWidgetActionActivity;

import java.time.LocalDate;
import java.time.LocalTime;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;

public final class PickerClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final DayWidgetActionActivity activity;

    /**
     * This constructor takes kind 0 or 1. Any other value falls into the action branch and fails
     * casting the button to Function0.
     */
    public PickerClickListener(Button button, DayWidgetActionActivity activity, int kind) {
        this.kind = kind;
        this.target = button;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            switch (kind) {
                case 0: {
                    Button button = (Button) target;
                    Object parsed;
                    try {
                        // A null tag also throws inside this try, so it takes the same fallback as
                        // an unparseable tag.
                        parsed = LocalDate.parse(button.getTag().toString());
                    } catch (Throwable th) {
                        parsed = ResultKt.createFailure(th);
                    }
                    // Fall back to the widget's day when the tag holds no valid date
                    LocalDate localDate = (LocalDate) (v4.j_2.a(parsed) != null ? LocalDate.parse(activity.widgetData.getString("day")) : parsed);
                    // DatePickerDialog counts months from 0, so month value 3 is passed as 2. If
                    // the fallback day in widgetData is missing or unparseable, the resulting
                    // throwable leaves onClick through rethrow.
                    new DatePickerDialog(activity.getThemedContext(), new DatePickedListener(button), localDate.getYear(), localDate.getMonthValue() - 1, localDate.getDayOfMonth()).show();
                    return;
                }
                case 1: {
                    Button button = (Button) target;
                    Object parsed;
                    try {
                        parsed = LocalTime.parse(button.getTag().toString());
                    } catch (Throwable th) {
                        parsed = ResultKt.createFailure(th);
                    }
                    LocalTime defaultTime = LocalTime.of(9, 0);
                    // The picker opens at 09:00 whenever the stored result is a failure rather than
                    // a LocalTime.
                    LocalTime localTime = (LocalTime) (parsed instanceof kotlin.Result.Failure ? defaultTime : parsed);
                    // The final true opens the dialog in 24-hour mode.
                    new TimePickerDialog(activity.getThemedContext(), new TimePickedListener(button), localTime.getHour(), localTime.getMinute(), true).show();
                    return;
                }
                default: {
                    Function0 action = (Function0) target;
                    // While busy, or while the activity can't interact, the click is dropped and
                    // the action is never queued.
                    if (!activity.busy && activity.canInteract()) {
                        action.invoke();
                    }
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public PickerClickListener(DayWidgetActionActivity activity, Function0 target) {
        this.kind = 2;
        this.activity = activity;
        this.target = target;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
