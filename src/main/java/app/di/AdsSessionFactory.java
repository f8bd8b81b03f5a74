package app.di;

import app.base.BaseScreen;
import dagger.internal.Factory;
import dagger.internal.Provider;
import app.scheduling.Scheduler;
import app.sync.Glyphs;
import app.sync.SyncAdapter;

/**
 * Each get() builds a new GameHost. AppComponent wraps this factory in DoubleCheck.provider.
 */
public final class AdsSessionFactory implements Factory<GameHost> {
    private final Provider<BaseScreen> sessionProvider;

    private final Provider<BaseScreen> storeProvider;

    private final Provider<Scheduler> signalProvider;

    private final Provider<SyncAdapter> adapterProvider;

    private final Provider<Glyphs> storeHolder;

    public AdsSessionFactory(Provider<BaseScreen> sessionProvider, Provider<BaseScreen> storeProvider, Provider<Scheduler> signalProvider, Provider<SyncAdapter> adapterProvider, Provider<Glyphs> storeHolder) {
        this.sessionProvider = sessionProvider;
        this.storeProvider = storeProvider;
        this.signalProvider = signalProvider;
        this.adapterProvider = adapterProvider;
        this.storeHolder = storeHolder;
    }

    public static AdsSessionFactory create(Provider<BaseScreen> sessionProvider, Provider<BaseScreen> storeProvider, Provider<Scheduler> signalProvider, Provider<SyncAdapter> adapterProvider, Provider<Glyphs> storeHolder) {
        return new AdsSessionFactory(sessionProvider, storeProvider, signalProvider, adapterProvider, storeHolder);
    }

    /**
     * Lets callers build a GameHost from values they already have, without providers.
     */
    public static GameHost createSession(BaseScreen session, BaseScreen store, Scheduler signal, SyncAdapter adapter, Glyphs storeHolder) {
        return new GameHost(session, store, signal, adapter, storeHolder);
    }

    @Override
    public GameHost get() {
        // All five providers are read on every call, in constructor order.
        return createSession(sessionProvider.get(), storeProvider.get(), signalProvider.get(), adapterProvider.get(), storeHolder.get());
    }
}
