/*
 * Subclasses implement collectSafely only. Because collect is final, every collection passes
 * through it, and whatever collectSafely returns is handed back unchanged.
 */
package app.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Base of the flows built here: collect hands the collector to collectSafely.
 */
abstract class AbstractFlow<T> implements Flow<T> {
    @Override
    public final Object collect(FlowCollector<? super T> collector, Continuation<? super Unit> continuation) {
        return collectSafely(collector, continuation);
    }

    public abstract Object collectSafely(FlowCollector<? super T> collector, Continuation<? super Unit> continuation);
}
