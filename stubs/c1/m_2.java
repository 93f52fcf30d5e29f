/*
 * Stand-in for the shrunk name of androidx.work.impl.utils.SerialExecutorImpl: it is the real
 * serial executor.
 */
package c1;

import androidx.work.impl.utils.SerialExecutorImpl;

import java.util.concurrent.Executor;

public class m_2 extends SerialExecutorImpl {
    public m_2(Executor executor) {
        super(executor);
    }
}
