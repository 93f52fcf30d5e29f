/*
 * Routes the three TextWatcher callbacks by mode. In mode 0 the target is a
 * DayWidgetActionActivity, and each text change shows its error view while the text is non-empty
 * and hides it otherwise. In any other mode the target is a SearchView, and each change refreshes
 * its stored text and the visibility of its child views. afterTextChanged and beforeTextChanged do
 * nothing outside mode 0.
 */
package app.capture;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.draradex.app.daywidget.DayWidgetActionActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SearchTextWatcher implements TextWatcher {
    /**
     * Chooses the cast that onTextChanged applies to target: 0 means a DayWidgetActionActivity and
     * any other value means a SearchView, so a target of the wrong type fails with
     * ClassCastException on the first change.
     */
    public final int mode;
    public final KeyEvent.Callback target;

    public SearchTextWatcher(KeyEvent.Callback callback, int mode) {
        this.mode = mode;
        this.target = callback;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0:
                hideWhenEmpty(editable);
                return;
            default:
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (this.mode) {
            case 0:
                onTextBefore(start, count, after, charSequence);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.mode) {
            case 0:
                View view = ((DayWidgetActionActivity) this.target).error;
                // The activity's error view must be set before typing starts, because a null view
                // makes this callback throw instead of returning.
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("error");
                    throw null;
                }
                // For example, text "a" shows the error view, while empty or null text hides it.
                view.setVisibility(charSequence != null && charSequence.length() != 0 ? View.VISIBLE : View.GONE);
                return;
            default:
                SearchView searchView = (SearchView) this.target;
                // mUserQuery is refreshed from the query field before the emptiness test, so the
                // checks below see the text after the change.
                searchView.mUserQuery = searchView.mSearchSrcTextView.getText();
                boolean empty = TextUtils.isEmpty(searchView.mUserQuery);
                searchView.updateSubmitButton(!empty);
                // The voice button stays GONE unless voice search is enabled, the view is not
                // iconified, and the text is empty; in that one case the submit button is hidden
                // and the voice button is shown. Otherwise the submit button keeps its visibility.
                int visibility = View.GONE;
                if (searchView.mVoiceButtonEnabled && !searchView.mIconified && empty) {
                    searchView.mGoButton.setVisibility(View.GONE);
                    visibility = View.VISIBLE;
                }
                searchView.mVoiceButton.setVisibility(visibility);
                searchView.updateCloseButton();
                searchView.updateSubmitArea();
                // The string built here is discarded and does not feed any later step.
                charSequence.toString();
                return;
        }
    }

    private final void hideWhenEmpty(Editable editable) {
    }

    private final void showWhenEmpty(Editable editable) {
    }

    private final void onTextAfter(int start, int before, int count, CharSequence charSequence) {
    }

    private final void onTextBefore(int start, int count, int after, CharSequence charSequence) {
    }
}
