/*
 * Keeps the Context, name and schema version passed in by StoreHelperFactory, all fixed at
 * construction.
 */
package app.store;

import android.content.Context;

public final class StoreHelper {
    final Context context;
    final String name;
    final int schemaVersion;

    public StoreHelper(Context context, String name, int schemaVersion) {
        this.context = context;
        this.name = name;
        this.schemaVersion = schemaVersion;
    }
}
