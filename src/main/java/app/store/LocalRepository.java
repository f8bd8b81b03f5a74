/*
 * Repository implementation that only stores the two screens, config, helper and tag passed in by
 * LocalRepositoryFactory. first and second are told apart only by position.
 */
package app.store;

import app.base.BaseScreen;

public final class LocalRepository implements Repository {
    final BaseScreen first;
    final BaseScreen second;
    final StoreConfig config;
    final StoreHelper helper;
    final String tag;

    public LocalRepository(BaseScreen first, BaseScreen second, StoreConfig config, StoreHelper helper, String tag) {
        this.first = first;
        this.second = second;
        this.config = config;
        this.helper = helper;
        this.tag = tag;
    }
}
