/*
 * Holds nine collaborators passed in by SyncAdapterFactory: a context, service keys, three
 * repositories, a work scheduler, an executor and two screens. store, guard and events share the
 * Repository type, and first and second share BaseScreen, so they are told apart only by
 * constructor position.
 */
package app.sync;

import android.content.Context;

import app.ads.di.ServiceKeys;
import app.base.BaseScreen;
import app.store.Repository;

import java.util.concurrent.Executor;

public final class SyncAdapter {
    final Context context;
    final ServiceKeys service;
    final Repository store;
    final WorkScheduler workScheduler;
    final Executor executor;
    final Repository guard;
    final BaseScreen first;
    final BaseScreen second;
    final Repository events;

    public SyncAdapter(Context context, ServiceKeys service, Repository store, WorkScheduler workScheduler, Executor executor, Repository guard, BaseScreen first, BaseScreen second, Repository events) {
        this.context = context;
        this.service = service;
        this.store = store;
        this.workScheduler = workScheduler;
        this.executor = executor;
        this.guard = guard;
        this.first = first;
        this.second = second;
        this.events = events;
    }
}
