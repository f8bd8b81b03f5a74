package app.sync;

import app.store.Repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.util.concurrent.Executor;

public final class GlyphsFactory implements Factory<Glyphs> {
    private final Provider<Executor> executorProvider;
    private final Provider<Repository> storeProvider;
    private final Provider<WorkScheduler> workSchedulerProvider;
    private final Provider<Repository> guardProvider;

    public GlyphsFactory(Provider<Executor> executorProvider, Provider<Repository> storeProvider, Provider<WorkScheduler> workSchedulerProvider, Provider<Repository> guardProvider) {
        this.executorProvider = executorProvider;
        this.storeProvider = storeProvider;
        this.workSchedulerProvider = workSchedulerProvider;
        this.guardProvider = guardProvider;
    }

    public static GlyphsFactory create(Provider<Executor> executorProvider, Provider<Repository> storeProvider, Provider<WorkScheduler> workSchedulerProvider, Provider<Repository> guardProvider) {
        return new GlyphsFactory(executorProvider, storeProvider, workSchedulerProvider, guardProvider);
    }

    @Override
    public Glyphs get() {
        return new Glyphs(executorProvider.get(), storeProvider.get(), workSchedulerProvider.get(), guardProvider.get());
    }
}
