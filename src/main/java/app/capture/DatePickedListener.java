/*
 * The date picker's answer for a date button of the day widget's forms: the button's tag becomes
 * the ISO date (what the save actions read), its text the date as shown, and its description
 * "Дата: " and that text.
 */
package app.capture;

import android.app.DatePickerDialog;
import android.widget.Button;
import android.widget.DatePicker;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;

public final class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    public final Button button;

    public DatePickedListener(Button button) {
        this.button = button;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The picker counts months from 0.
        show(this.button, LocalDate.of(year, month + 1, dayOfMonth).toString());
    }

    /** Sets the button to an ISO date, or to no date when it is blank. */
    public static void show(Button button, String isoDate) {
        String text;
        if (isoDate == null || isoDate.trim().isEmpty()) {
            isoDate = "";
            text = "Без даты";
        } else {
            try {
                text = LocalDate.parse(isoDate).format(DateTimeFormatter.ofPattern("d MMM yyyy", Locale.forLanguageTag("ru-RU")));
            } catch (DateTimeParseException e) {
                text = isoDate;
            }
        }
        button.setTag(isoDate);
        button.setText(text);
        button.setContentDescription("Дата: " + text);
    }
}
