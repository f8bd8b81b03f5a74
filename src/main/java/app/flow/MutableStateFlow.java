/*
 * A StateFlow whose current value can be read, set or compare-and-set.
 */
package app.flow;

public interface MutableStateFlow<T> extends StateFlow<T>, Flow, FlowCollector {
    boolean compareAndSet(T expect, T update);

    T getValue();

    void setValue(T value);
}
