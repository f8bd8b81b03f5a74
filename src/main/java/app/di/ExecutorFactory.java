/*
 * Dagger factory in which each get builds a new single-thread executor, so the tasks of one
 * executor run one after another in submission order.
 */
package app.di;

import dagger.internal.Factory;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ExecutorFactory implements Factory<Executor> {
    public static ExecutorFactory create() {
        return new ExecutorFactory();
    }

    @Override
    public Executor get() {
        return Executors.newSingleThreadExecutor();
    }
}
