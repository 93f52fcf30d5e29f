/*
 * Thread factory in which the kind picks one of four fixed thread names; every thread is a
 * daemon, so none of them keeps the process's JVM alive on its own.
 */
package app.paymentcapture;

import java.util.concurrent.ThreadFactory;

public final class ThreadFactoryImpl implements ThreadFactory {
    public final int kind;

    public ThreadFactoryImpl(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // Kinds 0 and 1 also lower the priority to 1, Thread.MIN_PRIORITY. Kind 2 and every higher
        // value keep the default priority, and anything above 2 gets the last name.
        switch (this.kind) {
            case 0:
                Thread thread = new Thread(runnable, "examplecorp-payment-capture");
                thread.setPriority(Thread.MIN_PRIORITY);
                thread.setDaemon(true);
                return thread;
            case 1:
                Thread thread2 = new Thread(runnable, "examplecorp-payment-capture-control");
                thread2.setPriority(Thread.MIN_PRIORITY);
                thread2.setDaemon(true);
                return thread2;
            case 2:
                Thread thread3 = new Thread(runnable, "examplecorp-push-control");
                thread3.setDaemon(true);
                return thread3;
            default:
                Thread thread4 = new Thread(runnable, "examplecorp-huawei-token");
                thread4.setDaemon(true);
                return thread4;
        }
    }
}
