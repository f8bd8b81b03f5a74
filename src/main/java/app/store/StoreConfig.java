/*
 * Holds no fields; StoreConfigFactory makes a new instance for each request.
 */
package app.store;

public final class StoreConfig {
}
