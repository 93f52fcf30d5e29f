/*
 * Stand-in for the shrunk name of Play services' GoogleApi: an API client for a context
 * (c = submit an API call, giving its task). There are no Play services here to run the call,
 * so the task fails.
 */
package G1;

import android.content.Context;

public class i_2 {
    public final app.state.F_2 api;

    public i_2(Context context, app.state.F_2 api, b_2 options, h_2 settings) {
        this.api = api;
    }

    public g2.m_2 c(int method, H1.m_2 call) {
        g2.m_2 task = new g2.m_2();
        task.trySetException(new UnsupportedOperationException(api.name + " is not available: Google Play services are not present"));
        return task;
    }
}
