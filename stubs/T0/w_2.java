/*
 * Stand-in for the shrunk name of androidx.work.Logger (static e = get; a = debug, f = info) in
 * WorkManager code that R8 merged into the app's lambda classes; it hands on to the real Logger.
 */
package T0;

import androidx.work.Logger;

public final class w_2 {
    private final Logger logger;

    private w_2(Logger logger) {
        this.logger = logger;
    }

    public static w_2 e() {
        return new w_2(Logger.get());
    }

    public void a(String tag, String message) {
        logger.debug(tag, message);
    }

    public void f(String tag, String message) {
        logger.info(tag, message);
    }
}
