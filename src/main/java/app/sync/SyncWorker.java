/*
 * Holds an executor, a work scheduler and two repositories, store and guard, that differ only by
 * constructor position. SyncWorkerFactory builds it.
 */
package app.sync;

import app.store.Repository;

import java.util.concurrent.Executor;

public final class SyncWorker {
    final Executor executor;
    final Repository store;
    final WorkScheduler workScheduler;
    final Repository guard;

    public SyncWorker(Executor executor, Repository store, WorkScheduler workScheduler, Repository guard) {
        this.executor = executor;
        this.store = store;
        this.workScheduler = workScheduler;
        this.guard = guard;
    }
}
