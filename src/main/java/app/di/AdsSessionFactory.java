/*
 * Builds a GameHost from two BaseScreen values, a Scheduler, a SyncAdapter and a SyncWorker,
 * pulling one value from each provider per get() and passing them in that order through
 * createSession. Whether those inputs are shared or fresh is decided by the providers handed in,
 * not here.
 */
package app.di;

import app.base.BaseScreen;
import dagger.internal.Factory;
import dagger.internal.Provider;
import app.scheduling.Scheduler;
import app.sync.SyncWorker;
import app.sync.SyncAdapter;

/**
 * Each get() builds a new GameHost. AppComponent wraps this factory in DoubleCheck.provider.
 */
public final class AdsSessionFactory implements Factory<GameHost> {
    private final Provider<BaseScreen> sessionProvider;

    private final Provider<BaseScreen> storeProvider;

    private final Provider<Scheduler> schedulerProvider;

    private final Provider<SyncAdapter> adapterProvider;

    private final Provider<SyncWorker> syncWorkerProvider;

    public AdsSessionFactory(Provider<BaseScreen> sessionProvider, Provider<BaseScreen> storeProvider, Provider<Scheduler> schedulerProvider, Provider<SyncAdapter> adapterProvider, Provider<SyncWorker> syncWorkerProvider) {
        this.sessionProvider = sessionProvider;
        this.storeProvider = storeProvider;
        this.schedulerProvider = schedulerProvider;
        this.adapterProvider = adapterProvider;
        this.syncWorkerProvider = syncWorkerProvider;
    }

    public static AdsSessionFactory create(Provider<BaseScreen> sessionProvider, Provider<BaseScreen> storeProvider, Provider<Scheduler> schedulerProvider, Provider<SyncAdapter> adapterProvider, Provider<SyncWorker> syncWorkerProvider) {
        return new AdsSessionFactory(sessionProvider, storeProvider, schedulerProvider, adapterProvider, syncWorkerProvider);
    }

    /**
     * Builds a GameHost without providers; the parameter order mirrors the GameHost constructor,
     * so swapping the two BaseScreen arguments still compiles but hands each value to the other
     * slot.
     */
    public static GameHost createSession(BaseScreen session, BaseScreen store, Scheduler scheduler, SyncAdapter adapter, SyncWorker syncWorker) {
        return new GameHost(session, store, scheduler, adapter, syncWorker);
    }

    @Override
    public GameHost get() {
        // Providers are read left to right, so any work done to create these inputs happens in
        // that order.
        return createSession(sessionProvider.get(), storeProvider.get(), schedulerProvider.get(), adapterProvider.get(), syncWorkerProvider.get());
    }
}
