/*
 * Wraps an upstream flow. Each value's key comes from keySelector and is compared with
 * areEquivalent against the key of the last value passed on.
 */
package app.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Passes on a value only when its key is not equivalent to the key of the value passed before it.
 */
final class DistinctFlow<T> implements Flow<T> {
    private final Flow<? extends T> upstream;
    final Function1<? super T, ? extends Object> keySelector;
    final Function2<Object, Object, Boolean> areEquivalent;

    DistinctFlow(Flow<? extends T> upstream, Function1<? super T, ? extends Object> keySelector, Function2<Object, Object, Boolean> areEquivalent) {
        this.upstream = upstream;
        this.keySelector = keySelector;
        this.areEquivalent = areEquivalent;
    }

    @Override
    public Object collect(FlowCollector<? super T> collector, Continuation<? super Unit> continuation) {
        // A one-slot array lets the lambda replace the last key. It starts as StateFlowKt's none
        // marker, so the first value always passes, even with a null key. Each collect call keeps
        // its own history.
        Object[] previous = {StateFlowKt.getNone()};
        return upstream.collect((T value, Continuation<? super Unit> cont) -> {
            Object key = keySelector.invoke(value);
            // A skipped value returns Unit without emitting and leaves the last key as it was. For
            // example, keys 1, 1, 2, 2, 1 pass the first 1, the first 2 and the final 1.
            if (previous[0] != StateFlowKt.getNone() && areEquivalent.invoke(previous[0], key)) {
                return Unit.INSTANCE;
            }
            // The key is recorded before emitting, so it holds even if the downstream emit
            // suspends or throws.
            previous[0] = key;
            return collector.emit(value, cont);
        }, continuation);
    }
}
