/*
 * Keeps the Context, repository, SchedulerConfig and BaseScreen passed in by WorkSchedulerFactory,
 * all fixed at construction.
 */
package app.sync;

import android.content.Context;

import app.base.BaseScreen;
import app.store.Repository;

public final class WorkScheduler {
    final Context context;
    final Repository store;
    final SchedulerConfig config;
    final BaseScreen base;

    public WorkScheduler(Context context, Repository store, SchedulerConfig config, BaseScreen base) {
        this.context = context;
        this.store = store;
        this.config = config;
        this.base = base;
    }
}
