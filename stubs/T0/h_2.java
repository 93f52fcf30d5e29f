/*
 * Stand-in for the shrunk name of androidx.work.Data in WorkManager code that R8 merged into the
 * app's lambda classes (static b = EMPTY); it holds the real Data.
 */
package T0;

import androidx.work.Data;

public final class h_2 {
    public static final h_2 b = new h_2(Data.EMPTY);

    public final Data data;

    public h_2(Data data) {
        this.data = data;
    }
}
