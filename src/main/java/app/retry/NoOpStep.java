/*
 * A no-argument step handed to the API client (kind 2: the token renewal's onUnauthorized). A 401
 * on a renewal needs nothing more here: LeasedFetcher clears the refused tokens itself.
 */
package app.retry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpStep implements Function0<Unit> {
    public NoOpStep(int kind) {
    }

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
