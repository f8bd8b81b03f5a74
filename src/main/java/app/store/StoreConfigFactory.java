/*
 * Dagger factory with no dependencies that returns a new StoreConfig on every get().
 */
package app.store;

import dagger.internal.Factory;

public final class StoreConfigFactory implements Factory<StoreConfig> {
    public static StoreConfigFactory create() {
        return new StoreConfigFactory();
    }

    @Override
    public StoreConfig get() {
        return new StoreConfig();
    }
}
