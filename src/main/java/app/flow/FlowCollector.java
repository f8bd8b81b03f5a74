/*
 * Receiver side of a flow: emit takes one value and may suspend.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface FlowCollector<T> {
    Object emit(T value, Continuation<? super Unit> continuation);
}
