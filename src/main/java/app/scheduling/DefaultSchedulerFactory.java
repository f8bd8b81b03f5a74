/*
 * Dagger factory that builds a DefaultScheduler from five providers. Each get() asks every
 * provider again and calls the constructor, so this class caches no instance. Whether the parts
 * are shared depends on the providers. create is a static shortcut for the constructor.
 */
package app.scheduling;

import app.ads.di.ServiceKeys;
import app.store.Repository;
import app.sync.WorkScheduler;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.util.concurrent.Executor;

public final class DefaultSchedulerFactory implements Factory<DefaultScheduler> {
    private final Provider<Executor> executorProvider;
    private final Provider<ServiceKeys> serviceProvider;
    private final Provider<WorkScheduler> workSchedulerProvider;
    private final Provider<Repository> storeProvider;
    private final Provider<Repository> guardProvider;

    public DefaultSchedulerFactory(Provider<Executor> executorProvider, Provider<ServiceKeys> serviceProvider, Provider<WorkScheduler> workSchedulerProvider, Provider<Repository> storeProvider, Provider<Repository> guardProvider) {
        this.executorProvider = executorProvider;
        this.serviceProvider = serviceProvider;
        this.workSchedulerProvider = workSchedulerProvider;
        this.storeProvider = storeProvider;
        this.guardProvider = guardProvider;
    }

    public static DefaultSchedulerFactory create(Provider<Executor> executorProvider, Provider<ServiceKeys> serviceProvider, Provider<WorkScheduler> workSchedulerProvider, Provider<Repository> storeProvider, Provider<Repository> guardProvider) {
        return new DefaultSchedulerFactory(executorProvider, serviceProvider, workSchedulerProvider, storeProvider, guardProvider);
    }

    @Override
    public DefaultScheduler get() {
        // Arguments must stay in constructor order. storeProvider and guardProvider have the same
        // type, so swapping them would still compile but put each repository in the other's slot.
        return new DefaultScheduler(executorProvider.get(), serviceProvider.get(), workSchedulerProvider.get(), storeProvider.get(), guardProvider.get());
    }
}
