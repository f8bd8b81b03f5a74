/*
 * Dagger factory that builds a new LocalRepository on every get() from five providers and caches
 * no instance itself. create is a static shortcut for the constructor.
 */
package app.store;

import app.base.BaseScreen;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LocalRepositoryFactory implements Factory<LocalRepository> {
    private final Provider<BaseScreen> firstProvider;
    private final Provider<BaseScreen> secondProvider;
    private final Provider<StoreConfig> configProvider;
    private final Provider<StoreHelper> helperProvider;
    private final Provider<String> tagProvider;

    public LocalRepositoryFactory(Provider<BaseScreen> firstProvider, Provider<BaseScreen> secondProvider, Provider<StoreConfig> configProvider, Provider<StoreHelper> helperProvider, Provider<String> tagProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.configProvider = configProvider;
        this.helperProvider = helperProvider;
        this.tagProvider = tagProvider;
    }

    public static LocalRepositoryFactory create(Provider<BaseScreen> firstProvider, Provider<BaseScreen> secondProvider, Provider<StoreConfig> configProvider, Provider<StoreHelper> helperProvider, Provider<String> tagProvider) {
        return new LocalRepositoryFactory(firstProvider, secondProvider, configProvider, helperProvider, tagProvider);
    }

    @Override
    public LocalRepository get() {
        // firstProvider and secondProvider share a type, so their order here alone decides which
        // screen becomes first. The tag string must stay last.
        return new LocalRepository(firstProvider.get(), secondProvider.get(), configProvider.get(), helperProvider.get(), tagProvider.get());
    }
}
