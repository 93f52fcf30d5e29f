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

	public ShowStatusAction(DayWidgetActionActivity activity, JSONObject payload, boolean pending) {
		this.activity = activity;
		this.payload = payload;
		this.pending = pending;
	}

	@Override
	public final Object invoke() {
		String status;
		if (this.pending) {
			status = "pending";
		} else {
			status = "done";
		}
		this.activity.submitOccurrenceStatus(this.payload, status, null);
		return Unit.INSTANCE;
	}
}
