/*
 * Stand-in for appcompat's SearchView (mSearchSrcTextView = the query field, mUserQuery = the
 * user's query, mVoiceButtonEnabled = voice search enabled, mIconified = iconified, mGoButton =
 * the submit button, mVoiceButton = the voice button; updateSubmitButton, updateCloseButton,
 * updateSubmitArea), whose text watcher R8 merged into the app's classes. The app places no
 * SearchView; this one has just those parts: it has no close button or submit area of its own.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {
    public final EditText mSearchSrcTextView;
    public CharSequence mUserQuery;
    public boolean mVoiceButtonEnabled;
    public boolean mIconified;
    public final View mGoButton;
    public final View mVoiceButton;

    public SearchView(Context context) {
        super(context);
        mSearchSrcTextView = new EditText(context);
        mGoButton = new ImageView(context);
        mVoiceButton = new ImageView(context);
        addView(mSearchSrcTextView);
        addView(mGoButton);
        addView(mVoiceButton);
    }

    public void updateSubmitButton(boolean hasText) {
        mGoButton.setVisibility(hasText && !mIconified ? View.VISIBLE : View.GONE);
    }

    public void updateCloseButton() {
    }

    public void updateSubmitArea() {
    }
}
