/*
 * Dagger factory that builds a new SyncAdapter on every get() from nine providers and caches no
 * instance of its own. Any sharing of the parts comes from how the providers are scoped. create is
 * a static shortcut for the constructor.
 */
package app.sync;

import android.content.Context;

import app.ads.di.ServiceKeys;
import app.base.BaseScreen;
import app.store.Repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.util.concurrent.Executor;

public final class SyncAdapterFactory implements Factory<SyncAdapter> {
    private final Provider<Context> contextProvider;
    private final Provider<ServiceKeys> serviceProvider;
    /**
     * storeProvider, guardProvider and eventsProvider have the same type, as do firstProvider and
     * secondProvider, so the compiler cannot catch either group being swapped.
     */
    private final Provider<Repository> storeProvider;
    private final Provider<WorkScheduler> workSchedulerProvider;
    private final Provider<Executor> executorProvider;
    private final Provider<Repository> guardProvider;
    private final Provider<BaseScreen> firstProvider;
    private final Provider<BaseScreen> secondProvider;
    private final Provider<Repository> eventsProvider;

    public SyncAdapterFactory(Provider<Context> contextProvider, Provider<ServiceKeys> serviceProvider, Provider<Repository> storeProvider, Provider<WorkScheduler> workSchedulerProvider, Provider<Executor> executorProvider, Provider<Repository> guardProvider, Provider<BaseScreen> firstProvider, Provider<BaseScreen> secondProvider, Provider<Repository> eventsProvider) {
        this.contextProvider = contextProvider;
        this.serviceProvider = serviceProvider;
        this.storeProvider = storeProvider;
        this.workSchedulerProvider = workSchedulerProvider;
        this.executorProvider = executorProvider;
        this.guardProvider = guardProvider;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.eventsProvider = eventsProvider;
    }

    public static SyncAdapterFactory create(Provider<Context> contextProvider, Provider<ServiceKeys> serviceProvider, Provider<Repository> storeProvider, Provider<WorkScheduler> workSchedulerProvider, Provider<Executor> executorProvider, Provider<Repository> guardProvider, Provider<BaseScreen> firstProvider, Provider<BaseScreen> secondProvider, Provider<Repository> eventsProvider) {
        return new SyncAdapterFactory(contextProvider, serviceProvider, storeProvider, workSchedulerProvider, executorProvider, guardProvider, firstProvider, secondProvider, eventsProvider);
    }

    @Override
    public SyncAdapter get() {
        // Argument order must match the SyncAdapter constructor exactly: store comes third, guard
        // sixth, the two screens seventh and eighth, and events last. The providers are called
        // left to right in that order.
        return new SyncAdapter(contextProvider.get(), serviceProvider.get(), storeProvider.get(), workSchedulerProvider.get(), executorProvider.get(), guardProvider.get(), firstProvider.get(), secondProvider.get(), eventsProvider.get());
    }
}
