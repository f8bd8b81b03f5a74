/*
 * Dagger factory whose get returns a new empty BaseScreen on every call; create also makes a new
 * factory each time.
 */
package app.base;

import dagger.internal.Factory;

public final class FirstBaseScreenFactory implements Factory<BaseScreen> {
    public static FirstBaseScreenFactory create() {
        return new FirstBaseScreenFactory();
    }

    @Override
    public BaseScreen get() {
        return new BaseScreen();
    }
}
