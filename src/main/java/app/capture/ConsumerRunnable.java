/*
 * Holds a G3.l_2 target and one argument and, when run, passes the argument to target.c. Both kind
 * branches make the same call, so kind does not change what happens.
 */
package app.capture;

public final class ConsumerRunnable implements Runnable {
    public final int kind;
    public final Object argument;
    public final G3.l_2 target;

    public ConsumerRunnable(G3.l_2 result, Object obj, int kind) {
        this.kind = kind;
        this.target = result;
        this.argument = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                this.target.c(this.argument);
                return;
            default:
                this.target.c(this.argument);
                return;
        }
    }
}
