/*
 * Handles the JSON result of a widget step in one of two modes picked by constructor. Stage 0
 * renders a transaction preview into the activity: a header, the amount, account, source or
 * category, fee and total for expenses, the effective time in the widget's time zone, any
 * warnings, and Confirm and Back buttons. Stage 1 edits a reminder ledger, marking the slot's
 * entry as shown or removing it. A missing key or a bad value throws a JSON or parse exception,
 * which is rethrown unchanged.
 */
package app.capture;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.push.ReminderSlot;

import com.draradex.app.daywidget.DayWidgetActionActivity;

import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PreviewDialogAction implements Function1 {
	public final int stage;
	public final Object target;
	/**
	 * In stage 1 this flag means "mark as shown" rather than income: true rewrites the slot's
	 * ledger entry, false removes it.
	 */
	public final boolean isIncome;

	public PreviewDialogAction(DayWidgetActionActivity dayWidgetActionActivity, boolean isIncome) {
		this.stage = 0;
		this.target = dayWidgetActionActivity;
		this.isIncome = isIncome;
	}

	public PreviewDialogAction(boolean z, ReminderSlot reminderSlot) {
		this.stage = 1;
		this.isIncome = z;
		this.target = reminderSlot;
	}

	@Override
	public final Object invoke(Object obj) {
		try {
			Unit unit = Unit.INSTANCE;
			boolean z = this.isIncome;
			switch (this.stage) {
				case 0: {
					DayWidgetActionActivity dayWidgetActionActivity = (DayWidgetActionActivity) this.target;
					JSONObject preview = (JSONObject) obj;
					Intrinsics.checkNotNullParameter(preview, "preview");
					dayWidgetActionActivity.addHeader("Проверить ".concat(z ? "доход" : "расход"));
					dayWidgetActionActivity.addInfoText(28, preview.getString("amount") + " " + preview.getString("currency"));
					dayWidgetActionActivity.addInfoText(16, "Счёт: " + preview.getString("account_title"));
					dayWidgetActionActivity.addInfoText(16, (z ? "Источник" : "Категория") + ": " + preview.getString("source_title"));
					// Only expenses show fee and total, so an income preview does not need the
					// source_fee or total keys.
					if (!z) {
						dayWidgetActionActivity.addInfoText(16, "Комиссия: " + preview.getString("source_fee") + " " + preview.getString("currency"));
						dayWidgetActionActivity.addInfoText(16, "Всего: " + preview.getString("total") + " " + preview.getString("currency"));
					}
					// The ISO offset time is moved to the same instant in the widget's zone and
					// formatted with a Russian-locale "d MMM yyyy, HH:mm" pattern.
					String format = OffsetDateTime.parse(preview.getString("effective_at")).atZoneSameInstant(ZoneId.of(dayWidgetActionActivity.widgetData.getString("timezone_name"))).format(DateTimeFormatter.ofPattern("d MMM yyyy, HH:mm", Locale.forLanguageTag("ru-RU")));
					Intrinsics.checkNotNullExpressionValue(format, "format(...)");
					dayWidgetActionActivity.addInfoText(14, format);
					JSONArray warnings = preview.optJSONArray("warnings");
					if (warnings != null) {
						int j = warnings.length();
						for (int i = 0; i < j; i++) {
							String str2 = warnings.getString(i);
							Intrinsics.checkNotNullExpressionValue(str2, "getString(...)");
							dayWidgetActionActivity.addInfoText(14, str2);
						}
					}
					// Confirm hands the preview itself to the next step, and Back triggers the
					// activity's action 8.
					dayWidgetActionActivity.addActionButton("Подтвердить", true, new WidgetActionTask(dayWidgetActionActivity, preview, 5));
					dayWidgetActionActivity.addActionButton("Назад", false, new ActivityActionTask(dayWidgetActionActivity, 8));
					return unit;
				}
				default: {
					ReminderSlot reminderSlot = (ReminderSlot) this.target;
					JSONObject state = (JSONObject) obj;
					Intrinsics.checkNotNullParameter(state, "it");
					JSONObject jSONObject = state.getJSONObject("ledger");
					if (z) {
						// getJSONObject throws when the slot has no ledger entry, whereas remove
						// on a missing key does nothing.
						jSONObject.getJSONObject(reminderSlot.id).put("kind", "shown");
					} else {
						jSONObject.remove(reminderSlot.id);
					}
					return unit;
				}
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows checked JSON exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
