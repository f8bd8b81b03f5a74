package app.store;

/**
 * What the component's repository() returns; LocalRepository is the one it builds.
 */
public interface Repository {
}
