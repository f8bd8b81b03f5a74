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

    private final Provider<Scheduler> schedulerProvider;

    private final Provider<SyncAdapter> adapterProvider;

    private final Provider<Glyphs> glyphsProvider;

    public AdsSessionFactory(Provider<BaseScreen> sessionProvider, Provider<BaseScreen> storeProvider, Provider<Scheduler> schedulerProvider, Provider<SyncAdapter> adapterProvider, Provider<Glyphs> glyphsProvider) {
        this.sessionProvider = sessionProvider;
        this.storeProvider = storeProvider;
        this.schedulerProvider = schedulerProvider;
        this.adapterProvider = adapterProvider;
        this.glyphsProvider = glyphsProvider;
    }

    public static AdsSessionFactory create(Provider<BaseScreen> sessionProvider, Provider<BaseScreen> storeProvider, Provider<Scheduler> schedulerProvider, Provider<SyncAdapter> adapterProvider, Provider<Glyphs> glyphsProvider) {
        return new AdsSessionFactory(sessionProvider, storeProvider, schedulerProvider, adapterProvider, glyphsProvider);
    }

    /**
     * Lets callers build a GameHost from values they already have, without providers.
     */
    public static GameHost createSession(BaseScreen session, BaseScreen store, Scheduler scheduler, SyncAdapter adapter, Glyphs glyphs) {
        return new GameHost(session, store, scheduler, adapter, glyphs);
    }

    @Override
    public GameHost get() {
        // All five providers are read on every call, in constructor order.
        return createSession(sessionProvider.get(), storeProvider.get(), schedulerProvider.get(), adapterProvider.get(), glyphsProvider.get());
    }
}
