/*
 * Clears a time button on long press, resetting its tag, label and description.
 */
package app.capture;

import android.view.View;
import android.widget.Button;


public final class ClearTimeListener implements View.OnLongClickListener {
    public final Button button;

    public ClearTimeListener(Button button) {
        this.button = button;
    }

    @Override
    public final boolean onLongClick(View view) {
        button.setTag("");
        button.setText("Без времени");
        button.setContentDescription("Время: " + button.getText());
        // Returning true consumes the long press, so Android does not also deliver a click.
        return true;
    }
}
