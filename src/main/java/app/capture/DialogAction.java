/*
 * Builds and handles a relapse confirmation inside a day-widget action activity, as no-argument
 * callbacks whose kind is fixed by the constructor used. Kind 0 adds a header, the entry's title
 * and two buttons, and its confirm button holds a kind 2 action that submits a relapse through
 * submitHabitEvent. Kind 1 submits a note from the EditText, but only when the text passes a
 * check.
 */
package app.capture;

import android.text.Editable;
import android.widget.EditText;

import com.draradex.app.daywidget.DayWidgetActionActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class DialogAction implements Function0 {
    public final int kind;
    public final DayWidgetActionActivity activity;
    public final JSONObject entry;
    public final EditText noteInput;
    public final JSONObject state;

    /**
     * Kind is chosen by parameter order: activity first makes kind 0, entry first makes kind 2,
     * and EditText first makes kind 1.
     */
    public DialogAction(DayWidgetActionActivity activity, JSONObject entry, JSONObject state, EditText noteInput) {
        this.kind = 0;
        this.activity = activity;
        this.entry = entry;
        this.state = state;
        this.noteInput = noteInput;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0: {
                    activity.addHeader("Записать срыв?");
                    // getString throws JSONException when the entry has no title. That happens
                    // after the header is added but before any button is, and rethrow passes it
                    // on.
                    String title = entry.getString("title");
                    Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                    activity.addInfoText(16, title);
                    activity.addActionButton("Подтвердить срыв", true, new DialogAction(entry, state, this.noteInput, activity));
                    activity.addActionButton("Назад", false, new WidgetActionTask(activity, state, 4));
                    return Unit.INSTANCE;
                }
                case 1: {
                    Editable text = noteInput.getText();
                    Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
                    // Text that StringsKt.isBlank accepts sets an error on the input and submits nothing.
                    if (StringsKt.isBlank(text)) {
                        noteInput.setError("Напишите заметку");
                    } else {
                        DayWidgetActionActivity.submitHabitEvent(this.entry, this.state, noteInput, this.activity, "note", null);
                    }
                    return Unit.INSTANCE;
                }
                default:
                    // Unlike kind 1, the relapse path submits without checking the note text.
                    DayWidgetActionActivity.submitHabitEvent(this.entry, this.state, this.noteInput, this.activity, "relapse", null);
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public DialogAction(JSONObject entry, JSONObject state, EditText noteInput, DayWidgetActionActivity activity) {
        this.kind = 2;
        this.entry = entry;
        this.state = state;
        this.noteInput = noteInput;
        this.activity = activity;
    }

    public DialogAction(EditText noteInput, JSONObject entry, JSONObject state, DayWidgetActionActivity activity) {
        this.kind = 1;
        this.noteInput = noteInput;
        this.entry = entry;
        this.state = state;
        this.activity = activity;
    }

    /**
     * Same unchecked rethrow as the others: a checked JSONException leaves invoke as itself.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
