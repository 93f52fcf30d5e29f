/*
 * The moment a quick income or expense took effect, from the form's date and time buttons: the
 * local date (yyyy-mm-dd) and time (HH:mm) in the widget's time zone, as an ISO-8601 date-time
 * with its offset, e.g. 2024-05-01T09:30:00+03:00. A missing or unreadable part throws with the
 * message the form shows.
 */
package util;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

public final class EffectiveAt {
    private EffectiveAt() {
    }

    public static String build(String date, String time, String timezoneName) {
        if (date == null || date.trim().isEmpty()) {
            throw new IllegalArgumentException("Укажите дату");
        }
        if (time == null || time.trim().isEmpty()) {
            throw new IllegalArgumentException("Укажите время");
        }
        try {
            ZonedDateTime at = ZonedDateTime.of(LocalDate.parse(date), LocalTime.parse(time), ZoneId.of(timezoneName));
            return at.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        } catch (DateTimeException e) {
            throw new IllegalArgumentException("Проверьте дату и время", e);
        }
    }
}
