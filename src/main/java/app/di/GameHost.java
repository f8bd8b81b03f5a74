/*
 * Immutable holder for the parts of one session: two BaseScreen values, a Scheduler, a SyncAdapter
 * and a SyncWorker. All are assigned once in the constructor and, being package-private, are
 * readable only within app.di.
 */
package app.di;

import app.base.BaseScreen;
import app.scheduling.Scheduler;
import app.sync.SyncWorker;
import app.sync.SyncAdapter;

/**
 * The session object of the component, built by AdsSessionFactory.
 */
public final class GameHost {
    final BaseScreen session;
    final BaseScreen store;
    final Scheduler scheduler;
    final SyncAdapter adapter;
    final SyncWorker syncWorker;

    public GameHost(BaseScreen session, BaseScreen store, Scheduler scheduler, SyncAdapter adapter, SyncWorker syncWorker) {
        this.session = session;
        this.store = store;
        this.scheduler = scheduler;
        this.adapter = adapter;
        this.syncWorker = syncWorker;
    }
}
