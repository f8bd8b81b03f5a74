/*
 * Dagger factory that builds a new SyncWorker on every get() from four providers and caches no
 * instance of its own. create is a static shortcut for the constructor.
 */
package app.sync;

import app.store.Repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.util.concurrent.Executor;

public final class SyncWorkerFactory implements Factory<SyncWorker> {
    private final Provider<Executor> executorProvider;
    private final Provider<Repository> storeProvider;
    private final Provider<WorkScheduler> workSchedulerProvider;
    private final Provider<Repository> guardProvider;

    public SyncWorkerFactory(Provider<Executor> executorProvider, Provider<Repository> storeProvider, Provider<WorkScheduler> workSchedulerProvider, Provider<Repository> guardProvider) {
        this.executorProvider = executorProvider;
        this.storeProvider = storeProvider;
        this.workSchedulerProvider = workSchedulerProvider;
        this.guardProvider = guardProvider;
    }

    public static SyncWorkerFactory create(Provider<Executor> executorProvider, Provider<Repository> storeProvider, Provider<WorkScheduler> workSchedulerProvider, Provider<Repository> guardProvider) {
        return new SyncWorkerFactory(executorProvider, storeProvider, workSchedulerProvider, guardProvider);
    }

    @Override
    public SyncWorker get() {
        // storeProvider and guardProvider share a type, so only this argument order decides which
        // repository lands in store and which in guard.
        return new SyncWorker(executorProvider.get(), storeProvider.get(), workSchedulerProvider.get(), guardProvider.get());
    }
}
