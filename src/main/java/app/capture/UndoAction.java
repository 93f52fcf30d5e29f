/*
 * Submits an undo habit event through the activity's submitHabitEvent, naming the entry by its id.
 */
package app.capture;

import android.widget.EditText;

import com.draradex.app.daywidget.DayWidgetActionActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

public final class UndoAction implements Function0 {
    public final DayWidgetActionActivity activity;
    public final JSONObject entry;
    public final EditText noteInput;
    public final JSONObject settings;
    public final JSONObject state;

    public UndoAction(JSONObject entry, JSONObject state, JSONObject settings, EditText noteInput, DayWidgetActionActivity activity) {
        this.entry = entry;
        this.state = state;
        this.settings = settings;
        this.noteInput = noteInput;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        try {
            // The entry object itself is not passed. State and settings fill the first two
            // arguments and the entry's id goes last, so an entry without id throws JSONException
            // before anything is submitted.
            DayWidgetActionActivity.submitHabitEvent(this.state, this.settings, this.noteInput, this.activity, "undo", this.entry.getString("id"));
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rethrows checked exceptions unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
