/*
 * Dagger factory identical in behaviour to FirstBaseScreenFactory: each get builds a fresh, empty
 * BaseScreen, and each create a fresh factory.
 */
package app.base;

import dagger.internal.Factory;

public final class SecondBaseScreenFactory implements Factory<BaseScreen> {
    public static SecondBaseScreenFactory create() {
        return new SecondBaseScreenFactory();
    }

    @Override
    public BaseScreen get() {
        return new BaseScreen();
    }
}
