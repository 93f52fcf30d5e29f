/*
 * Attaches one throwable to another as suppressed. It calls Throwable.addSuppressed when the API
 * level allows, and otherwise invokes a reflectively found Method.
 */
package app.payments.support;

import platform.ApiLevel;
import reflection.SuppressedAccess;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public abstract class Throwables {

    public static final void addSuppressedSafely(Throwable throwable, Throwable suppressed) {
        try {
            Intrinsics.checkNotNullParameter(throwable, "<this>");
            Intrinsics.checkNotNullParameter(suppressed, "exception");
            // Self-suppression is skipped because Throwable.addSuppressed rejects a throwable
            // suppressing itself.
            if (throwable != suppressed) {
                Integer api = ApiLevel.current;
                // A null API level counts as 19 or newer. On older levels the call is silently
                // dropped when no reflective method was found.
                if (api == null || api.intValue() >= 19) {
                    throwable.addSuppressed(suppressed);
                } else {
                    Method method = SuppressedAccess.addSuppressedMethod;
                    if (method != null) {
                        method.invoke(throwable, suppressed);
                    }
                }
            }
        } catch (Throwable undeclared) {
            // Every failure, including checked ones from Method.invoke, is rethrown unwrapped.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked reflection exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
