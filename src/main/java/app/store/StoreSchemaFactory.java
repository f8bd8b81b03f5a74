/*
 * Dagger factory that always supplies schema number 1, boxed as an Integer.
 */
package app.store;

import dagger.internal.Factory;

public final class StoreSchemaFactory implements Factory<Integer> {
    public static StoreSchemaFactory create() {
        return new StoreSchemaFactory();
    }

    @Override
    public Integer get() {
        return 1;
    }
}
