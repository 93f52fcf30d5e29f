/*
 * Stand-in for appcompat's SearchView as R8 left it (p = the query field, J0 = the user's query,
 * I0 = voice search enabled, B0 = iconified, u = the submit button, w = the voice button;
 * t = update the submit button, p() = update the close button, s = update the submit area), whose
 * text watcher R8 merged into the app's classes. The app places no SearchView; this one has just
 * those parts: it has no close button or submit area of its own.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {
    public final EditText p;
    public CharSequence J0;
    public boolean I0;
    public boolean B0;
    public final View u;
    public final View w;

    public SearchView(Context context) {
        super(context);
        p = new EditText(context);
        u = new ImageView(context);
        w = new ImageView(context);
        addView(p);
        addView(u);
        addView(w);
    }

    public void t(boolean hasText) {
        u.setVisibility(hasText && !B0 ? View.VISIBLE : View.GONE);
    }

    public void p() {
    }

    public void s() {
    }
}
