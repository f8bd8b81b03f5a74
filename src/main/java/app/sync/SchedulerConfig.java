/*
 * Wraps one BaseScreen, fixed at construction; SchedulerConfigFactory creates it.
 */
package app.sync;

import app.base.BaseScreen;

public final class SchedulerConfig {
    final BaseScreen base;

    public SchedulerConfig(BaseScreen base) {
        this.base = base;
    }
}
