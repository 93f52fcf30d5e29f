/*
 * Stand-in for a shrunk name R8 gave several classes; one class carries the members of all:
 * fields a..e (a preference queue's prefs, key, separator and deque; a capture request's job
 * runner and callback), Firebase's ComponentContainer (a(type) = get: the held value of that
 * type) and share_plus's Share (z(arguments) = share: the system chooser for the "text", with
 * the optional "subject", started from the held Context).
 */
package D2;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

public final class w_2 {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;

    public w_2(Object a, Object b, Object c, Object d, Object e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    public Object a(Class type) {
        for (Object value : new Object[] {a, b, c, d, e}) {
            if (type.isInstance(value)) return value;
        }
        throw new IllegalArgumentException("No component of type " + type.getName());
    }

    public void z(Map arguments) {
        Context context = (Context) a(Context.class);
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, (String) arguments.get("text"));
        Object subject = arguments.get("subject");
        if (subject != null) send.putExtra(Intent.EXTRA_SUBJECT, (String) subject);
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
