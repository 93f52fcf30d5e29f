/*
 * Stand-in for the shrunk name of androidx.work.WorkRequest in WorkManager code that R8 merged into
 * the app's lambda classes (b = workSpec, c = tags).
 */
package T0;

import java.util.Set;

public class J_2 {
    public final b1.o_2 b;
    public final Set c;

    public J_2(b1.o_2 workSpec, Set tags) {
        this.b = workSpec;
        this.c = tags;
    }
}
