/*
 * The time picker's answer for a time button of the day widget's forms: the button's tag and text
 * become the time as HH:mm and its description "Время: " and that text. A blank time reads
 * "Без времени", as after a long press (ClearTimeListener).
 */
package app.capture;

import android.app.TimePickerDialog;
import android.widget.Button;
import android.widget.TimePicker;

import java.time.LocalTime;

public final class TimePickedListener implements TimePickerDialog.OnTimeSetListener {
    public final Button button;

    public TimePickedListener(Button button) {
        this.button = button;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        show(this.button, LocalTime.of(hourOfDay, minute).toString());
    }

    /** Sets the button to a time (HH:mm), or to no time when it is blank. */
    public static void show(Button button, String time) {
        if (time == null || time.trim().isEmpty()) {
            button.setTag("");
            button.setText("Без времени");
        } else {
            button.setTag(time);
            button.setText(time);
        }
        button.setContentDescription("Время: " + button.getText());
    }
}
