/*
 * Dagger factory that builds a new StoreHelper from a Context, a name string and a schema number
 * on every get(). create is a static shortcut for the constructor.
 */
package app.store;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StoreHelperFactory implements Factory<StoreHelper> {
    private final Provider<Context> contextProvider;
    private final Provider<String> nameProvider;
    private final Provider<Integer> schemaProvider;

    public StoreHelperFactory(Provider<Context> contextProvider, Provider<String> nameProvider, Provider<Integer> schemaProvider) {
        this.contextProvider = contextProvider;
        this.nameProvider = nameProvider;
        this.schemaProvider = schemaProvider;
    }

    public static StoreHelperFactory create(Provider<Context> contextProvider, Provider<String> nameProvider, Provider<Integer> schemaProvider) {
        return new StoreHelperFactory(contextProvider, nameProvider, schemaProvider);
    }

    @Override
    public StoreHelper get() {
        // The Integer from schemaProvider is unboxed to int here, so a null value throws
        // NullPointerException.
        return new StoreHelper(contextProvider.get(), nameProvider.get(), schemaProvider.get());
    }
}
