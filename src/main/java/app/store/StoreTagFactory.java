/*
 * Dagger factory whose get() reads the tag afresh from whatever Context the provider returns on
 * that call, so nothing is cached between calls.
 */
package app.store;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * The store's tag is the application's package name.
 */
public final class StoreTagFactory implements Factory<String> {
    private final Provider<Context> contextProvider;

    public StoreTagFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static StoreTagFactory create(Provider<Context> contextProvider) {
        return new StoreTagFactory(contextProvider);
    }

    @Override
    public String get() {
        return contextProvider.get().getPackageName();
    }
}
