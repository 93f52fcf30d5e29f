/*
 * Thread factory in which the invoke code picks one of four fixed thread names; every thread is a
 * daemon, so none of them keeps the process's JVM alive on its own.
 */
package app.paymentcapture;

import java.util.concurrent.ThreadFactory;

public final class ThreadFactoryImpl implements ThreadFactory {
    public final int invoke;

    public ThreadFactoryImpl(int i) {
        this.invoke = i;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // Codes 0 and 1 also lower the priority to 1, Thread.MIN_PRIORITY. Code 2 and every higher
        // value keep the default priority, and anything above 2 gets the last name.
        switch (this.invoke) {
            case 0:
                Thread thread = new Thread(runnable, "examplecorp-payment-capture");
                thread.setPriority(1);
                thread.setDaemon(true);
                return thread;
            case 1:
                Thread thread2 = new Thread(runnable, "examplecorp-payment-capture-control");
                thread2.setPriority(1);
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
