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

	public PreviewDialogAction(DayWidgetActionActivity activity, boolean isIncome) {
		this.stage = 0;
		this.target = activity;
		this.isIncome = isIncome;
	}

	public PreviewDialogAction(boolean markShown, ReminderSlot reminderSlot) {
		this.stage = 1;
		this.isIncome = markShown;
		this.target = reminderSlot;
	}

	@Override
	public final Object invoke(Object obj) {
		try {
			Unit unit = Unit.INSTANCE;
			switch (this.stage) {
				case 0: {
					DayWidgetActionActivity activity = (DayWidgetActionActivity) this.target;
					JSONObject preview = (JSONObject) obj;
					Intrinsics.checkNotNullParameter(preview, "preview");
					activity.addHeader("Проверить ".concat(isIncome ? "доход" : "расход"));
					activity.addInfoText(28, preview.getString("amount") + " " + preview.getString("currency"));
					activity.addInfoText(16, "Счёт: " + preview.getString("account_title"));
					activity.addInfoText(16, (isIncome ? "Источник" : "Категория") + ": " + preview.getString("source_title"));
					// Only expenses show fee and total, so an income preview does not need the
					// source_fee or total keys.
					if (!isIncome) {
						activity.addInfoText(16, "Комиссия: " + preview.getString("source_fee") + " " + preview.getString("currency"));
						activity.addInfoText(16, "Всего: " + preview.getString("total") + " " + preview.getString("currency"));
					}
					// The ISO offset time is moved to the same instant in the widget's zone and
					// formatted with a Russian-locale "d MMM yyyy, HH:mm" pattern.
					String effectiveAt = OffsetDateTime.parse(preview.getString("effective_at")).atZoneSameInstant(ZoneId.of(activity.widgetData.getString("timezone_name"))).format(DateTimeFormatter.ofPattern("d MMM yyyy, HH:mm", Locale.forLanguageTag("ru-RU")));
					Intrinsics.checkNotNullExpressionValue(effectiveAt, "format(...)");
					activity.addInfoText(14, effectiveAt);
					JSONArray warnings = preview.optJSONArray("warnings");
					if (warnings != null) {
						int count = warnings.length();
						for (int i = 0; i < count; i++) {
							String warning = warnings.getString(i);
							Intrinsics.checkNotNullExpressionValue(warning, "getString(...)");
							activity.addInfoText(14, warning);
						}
					}
					// Confirm hands the preview itself to the next step, and Back triggers the
					// activity's action 8.
					activity.addActionButton("Подтвердить", true, new WidgetActionTask(activity, preview, 5));
					activity.addActionButton("Назад", false, new ActivityActionTask(activity, 8));
					return unit;
				}
				default: {
					ReminderSlot reminderSlot = (ReminderSlot) this.target;
					JSONObject state = (JSONObject) obj;
					Intrinsics.checkNotNullParameter(state, "it");
					JSONObject ledger = state.getJSONObject("ledger");
					if (isIncome) {
						// getJSONObject throws when the slot has no ledger entry, whereas remove
						// on a missing key does nothing.
						ledger.getJSONObject(reminderSlot.id).put("kind", "shown");
					} else {
						ledger.remove(reminderSlot.id);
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
