/*
 * Stores one value under the instance lock, with null kept as NullSurrogate.NULL and turned back
 * into null by getValue. Collecting emits the current value once and does not follow later
 * changes. emit simply replaces the value.
 */
package app.flow;

import app.surrogates.NullSurrogate;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds one value, null kept as NullSurrogate.NULL. Collecting it emits the current value.
 */
final class StateFlowImpl<T> implements MutableStateFlow<T> {
    private Object state;

    StateFlowImpl(Object initialState) {
        this.state = initialState;
    }

    @Override
    public synchronized T getValue() {
        return state == NullSurrogate.NULL ? null : (T) state;
    }

    @Override
    public synchronized void setValue(T value) {
        state = value == null ? NullSurrogate.NULL : value;
    }

    @Override
    public synchronized boolean compareAndSet(T expect, T update) {
        // expect is mapped the same way before comparing with the null-aware Intrinsics.areEqual,
        // so compareAndSet(null, x) succeeds while the value is null.
        if (!Intrinsics.areEqual(state, expect == null ? NullSurrogate.NULL : expect)) {
            return false;
        }
        // setValue takes the same lock again, which Java monitors allow from the holding thread.
        setValue(update);
        return true;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // emit returns Unit at once, never suspending.
        setValue((T) value);
        return Unit.INSTANCE;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        return collector.emit(getValue(), continuation);
    }
}
