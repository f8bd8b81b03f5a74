/*
 * Dagger factory that wraps the BaseScreen from its provider in a new SchedulerConfig on every
 * get(). create is a static shortcut for the constructor.
 */
package app.scheduling;

import app.base.BaseScreen;
import app.sync.SchedulerConfig;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SchedulerConfigFactory implements Factory<SchedulerConfig> {
    private final Provider<BaseScreen> baseProvider;

    public SchedulerConfigFactory(Provider<BaseScreen> baseProvider) {
        this.baseProvider = baseProvider;
    }

    public static SchedulerConfigFactory create(Provider<BaseScreen> baseProvider) {
        return new SchedulerConfigFactory(baseProvider);
    }

    @Override
    public SchedulerConfig get() {
        return new SchedulerConfig(baseProvider.get());
    }
}
