/*
 * Dagger factory that always supplies the constant name "store.db".
 */
package app.store;

import dagger.internal.Factory;

public final class StoreNameFactory implements Factory<String> {
    public static StoreNameFactory create() {
        return new StoreNameFactory();
    }

    @Override
    public String get() {
        return "store.db";
    }
}
