/*
 * Core stream interface: collect pushes values into a collector, suspending through the
 * continuation.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface Flow<T> {
    Object collect(FlowCollector<? super T> collector, Continuation<? super Unit> continuation);
}
