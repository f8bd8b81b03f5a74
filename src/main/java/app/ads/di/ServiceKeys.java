/*
 * Pairs a Context with a ServiceBackend; both are fixed at construction and visible within the
 * package.
 */
package app.ads.di;

import android.content.Context;

public final class ServiceKeys {
    final Context context;
    final ServiceBackend backend;

    public ServiceKeys(Context context, ServiceBackend backend) {
        this.context = context;
        this.backend = backend;
    }
}
