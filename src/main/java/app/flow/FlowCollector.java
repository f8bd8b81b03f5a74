package app.flow;

import app.coroutines.Continuation;
import app.lang.Unit;

public interface FlowCollector<T> {
    /**
     * The Object return lets an emit suspend, returning the marker instead of a result.
     */
    Object emit(T value, Continuation<? super Unit> continuation);
}
