/*
 * Submits the widget occurrence with status "pending" or "done", depending on the flag passed at
 * construction, and sends no amount.
 */
package app.capture;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.draradex.app.daywidget.DayWidgetActionActivity;

import org.json.JSONObject;

public final class ShowStatusAction implements Function0 {
	public final DayWidgetActionActivity activity;
	public final JSONObject payload;
	/**
	 * True submits "pending"; false submits "done".
	 */
	public final boolean pending;

	public ShowStatusAction(DayWidgetActionActivity dayWidgetActionActivity, JSONObject jSONObject, boolean z) {
		this.activity = dayWidgetActionActivity;
		this.payload = jSONObject;
		this.pending = z;
	}

	@Override
	public final Object invoke() {
		String status;
		String str = "pending";
		if (this.pending) {
			status = str;
		} else {
			status = "done";
		}
		this.activity.submitOccurrenceStatus(this.payload, status, null);
		return Unit.INSTANCE;
	}
}
