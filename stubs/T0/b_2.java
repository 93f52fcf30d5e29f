/*
 * Stand-in for the shrunk name of androidx.work.Configuration in WorkManager code that R8 merged
 * into the app's lambda classes; it holds the real configuration.
 */
package T0;

import androidx.work.Configuration;

public final class b_2 {
    public final Configuration configuration;

    public b_2(Configuration configuration) {
        this.configuration = configuration;
    }
}
