/*
 * Stand-in for the shrunk name of firebase-messaging's service bind request: a = the intent being
 * handled, b = the completion source finished when it is done.
 */
package V2;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class F_2 {
    public final Intent a;
    public final TaskCompletionSource b;

    public F_2(Intent intent, TaskCompletionSource done) {
        this.a = intent;
        this.b = done;
    }
}
