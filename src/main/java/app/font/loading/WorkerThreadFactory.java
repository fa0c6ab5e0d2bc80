/*
 * Gives every worker thread the pool asks for the name "fonts" and runs the given task on it;
 * nothing else about the thread is set.
 */
package app.font.loading;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the font fetch pool's worker thread.
 */
public final class WorkerThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "fonts");
    }
}
