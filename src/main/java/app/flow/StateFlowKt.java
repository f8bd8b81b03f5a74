/*
 * Creates state flows, passing a null initial value on as NullSurrogate.NULL, and exposes the NONE
 * and PENDING symbols as shared sentinels.
 */
package app.flow;

import app.surrogates.NullSurrogate;
import app.symbols.Symbol;

public final class StateFlowKt {
    private static final Symbol NONE = new Symbol("NONE");
    private static final Symbol PENDING = new Symbol("PENDING");

    public static final <T> MutableStateFlow<T> createMutableStateFlow(T t) {
        return new StateFlowImpl<>(t == null ? NullSurrogate.NULL : t);
    }

    public static final Symbol getNone() {
        return NONE;
    }

    public static final Symbol getPending() {
        return PENDING;
    }
}
