/*
 * Holds the executor, service keys, work scheduler and two repositories passed in by
 * DefaultSchedulerFactory. store and guard share the Repository type and are told apart only by
 * constructor position.
 */
package app.scheduling;

import app.ads.di.ServiceKeys;
import app.store.Repository;
import app.sync.WorkScheduler;

import java.util.concurrent.Executor;

public final class DefaultScheduler implements Scheduler {
    final Executor executor;
    final ServiceKeys service;
    final WorkScheduler workScheduler;
    final Repository store;
    final Repository guard;

    public DefaultScheduler(Executor executor, ServiceKeys service, WorkScheduler workScheduler, Repository store, Repository guard) {
        this.executor = executor;
        this.service = service;
        this.workScheduler = workScheduler;
        this.store = store;
        this.guard = guard;
    }
}
