/*
 * Marker Flow subtype with no members; DistinctFlows returns such flows unwrapped.
 */
package app.flow;

public interface StateFlow<T> extends Flow {
}
