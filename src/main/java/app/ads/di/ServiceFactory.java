/*
 * Supplies a new ServiceKeys on each get() from a Context and a ServiceBackend taken from its two
 * providers; no instance is cached here.
 */
package app.ads.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ServiceFactory implements Factory<ServiceKeys> {
    private final Provider<Context> contextProvider;

    private final Provider<ServiceBackend> backendProvider;

    public ServiceFactory(Provider<Context> contextProvider, Provider<ServiceBackend> backendProvider) {
        this.contextProvider = contextProvider;
        this.backendProvider = backendProvider;
    }

    public static ServiceFactory create(Provider<Context> contextProvider, Provider<ServiceBackend> backendProvider) {
        return new ServiceFactory(contextProvider, backendProvider);
    }

    /**
     * The backend arrives as Object and is cast, so passing anything that is not a ServiceBackend
     * fails here with ClassCastException rather than at compile time.
     */
    public static ServiceKeys provideService(Context context, Object backend) {
        return new ServiceKeys(context, (ServiceBackend) backend);
    }

    @Override
    public ServiceKeys get() {
        return provideService(contextProvider.get(), backendProvider.get());
    }
}
