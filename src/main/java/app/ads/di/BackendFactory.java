/*
 * Supplies a new ServiceBackend on each get() by reading a Context and two BaseScreen values from
 * its three providers and passing them, in constructor order, to provideBackend. It keeps no
 * instance of its own, so any sharing comes from whatever wraps it.
 */
package app.ads.di;

import android.content.Context;

import app.base.BaseScreen;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BackendFactory implements Factory<ServiceBackend> {
    private final Provider<Context> contextProvider;

    private final Provider<BaseScreen> apiProvider;

    private final Provider<BaseScreen> dependencyProvider;

    public BackendFactory(Provider<Context> contextProvider, Provider<BaseScreen> apiProvider, Provider<BaseScreen> dependencyProvider) {
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
        this.dependencyProvider = dependencyProvider;
    }

    public static BackendFactory create(Provider<Context> contextProvider, Provider<BaseScreen> apiProvider, Provider<BaseScreen> dependencyProvider) {
        return new BackendFactory(contextProvider, apiProvider, dependencyProvider);
    }

    /**
     * Usable without providers; the argument order must match ServiceBackend's constructor.
     */
    public static ServiceBackend provideBackend(Context context, BaseScreen api, BaseScreen dependency) {
        return new ServiceBackend(context, api, dependency);
    }

    @Override
    public ServiceBackend get() {
        return provideBackend(contextProvider.get(), apiProvider.get(), dependencyProvider.get());
    }
}
