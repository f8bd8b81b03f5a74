/*
 * Dagger factory for WorkScheduler. Each get() pulls a Context, a Repository, a SchedulerConfig
 * and a BaseScreen from their providers and passes them, in constructor order, to a new
 * WorkScheduler. No instance is cached here, so any sharing comes from the providers.
 */
package app.scheduling;

import android.content.Context;

import app.base.BaseScreen;
import app.store.Repository;
import app.sync.SchedulerConfig;
import app.sync.WorkScheduler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WorkSchedulerFactory implements Factory<WorkScheduler> {
    private final Provider<Context> contextProvider;
    private final Provider<Repository> storeProvider;
    private final Provider<SchedulerConfig> configProvider;
    private final Provider<BaseScreen> baseProvider;

    public WorkSchedulerFactory(Provider<Context> contextProvider, Provider<Repository> storeProvider, Provider<SchedulerConfig> configProvider, Provider<BaseScreen> baseProvider) {
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
        this.configProvider = configProvider;
        this.baseProvider = baseProvider;
    }

    public static WorkSchedulerFactory create(Provider<Context> contextProvider, Provider<Repository> storeProvider, Provider<SchedulerConfig> configProvider, Provider<BaseScreen> baseProvider) {
        return new WorkSchedulerFactory(contextProvider, storeProvider, configProvider, baseProvider);
    }

    @Override
    public WorkScheduler get() {
        // Java evaluates the arguments left to right, so the providers are called in this order on
        // every request.
        return new WorkScheduler(contextProvider.get(), storeProvider.get(), configProvider.get(), baseProvider.get());
    }
}
