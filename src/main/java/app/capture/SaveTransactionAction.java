/*
 * Validates the quick income or expense form, builds a transaction command and asks the activity
 * to run a preview step. Amount, optional fee, account and source selections are checked in order,
 * and the first failure ends the action without sending. The effective time is built from the date
 * and time button tags in the widget's time zone. A failure there shows its message instead of
 * continuing. On success the command is saved as prefill data and passed to runAction with a
 * PreviewDialogAction that renders the returned preview.
 */
package app.capture;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import util.EffectiveAt;

import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.draradex.app.daywidget.DayWidgetActionActivity;

import org.json.JSONObject;

public final class SaveTransactionAction implements Function0 {
	public final DayWidgetActionActivity activity;
	public final EditText amountField;
	/**
	 * Null when the form has no fee input, in which case no source_fee is sent.
	 */
	public final EditText feeField;
	public final Spinner accountSpinner;
	public final Spinner sourceSpinner;
	public final boolean isIncome;
	public final EditText descriptionField;
	public final Button dateButton;
	public final Button timeButton;

	public SaveTransactionAction(DayWidgetActionActivity activity, EditText amountField, EditText feeField, Spinner accountSpinner, Spinner sourceSpinner, boolean isIncome, EditText descriptionField, Button dateButton, Button timeButton) {
		this.activity = activity;
		this.amountField = amountField;
		this.feeField = feeField;
		this.accountSpinner = accountSpinner;
		this.sourceSpinner = sourceSpinner;
		this.isIncome = isIncome;
		this.descriptionField = descriptionField;
		this.dateButton = dateButton;
		this.timeButton = timeButton;
	}

	@Override
	public final Object invoke() {
		try {
			// The amount is checked with true and the fee with false; null from parseAmount ends
			// the action.
			String amount = DayWidgetActionActivity.parseAmount(this.amountField, true);
			if (amount != null) {
				String fee;
				if (this.feeField == null) {
					fee = null;
				} else {
					fee = DayWidgetActionActivity.parseAmount(this.feeField, false);
					if (fee == null) {
						return Unit.INSTANCE;
					}
				}
				JSONObject accountJson = DayWidgetActionActivity.getSelectedJson(this.accountSpinner);
				if (accountJson == null) {
					return Unit.INSTANCE;
				}
				JSONObject sourceJson = DayWidgetActionActivity.getSelectedJson(this.sourceSpinner);
				if (sourceJson == null) {
					return Unit.INSTANCE;
				}
				Object effectiveAtResult;
				try {
					String date = dateButton.getTag().toString();
					String time = timeButton.getTag().toString();
					String timezoneName = activity.widgetData.getString("timezone_name");
					// Any exception while building the time is captured as a failure value instead
					// of propagating, so bad input reaches the error text below.
					effectiveAtResult = EffectiveAt.build(date, time, timezoneName);
				} catch (Throwable e) {
					effectiveAtResult = ResultKt.createFailure(e);
				}
				Throwable thrown = v4.j_2.a(effectiveAtResult);
				if (thrown != null) {
					String message = thrown.getMessage();
					// Without an exception message, a fixed prompt to check the date and time is
					// shown.
					activity.error.setText(message == null ? "Проверьте дату и время" : message);
				} else {
					String effectiveAt = (String) effectiveAtResult;
					// Income sends the selected source's own kind, while expense always sends
					// "category" as the source kind.
					JSONObject command = new JSONObject().put("kind", activity.getWidgetAction()).put("account_id", accountJson.getString("id")).put("source_id", sourceJson.getString("id")).put("source_kind", this.isIncome ? sourceJson.getString("kind") : "category").put("amount", amount).put("description", this.descriptionField.getText().toString()).put("effective_at", effectiveAt);
					if (fee != null) {
						command.put("source_fee", fee);
					}
					// The round trip through toString stores a separate copy, so later changes to
					// command do not alter the prefill data.
					activity.prefillData = new JSONObject(command.toString());
					activity.runAction(new WidgetActionTask(activity, command, 3), new PreviewDialogAction(activity, this.isIncome));
				}
			}
			return Unit.INSTANCE;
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
