/*
 * Holds a Context and two BaseScreen values for the ads component. The fields are visible only
 * within app.ads.di and are set once in the constructor.
 */
package app.ads.di;

import android.content.Context;

import app.base.BaseScreen;

public final class ServiceBackend {
    final Context context;
    final BaseScreen api;
    final BaseScreen dependency;

    public ServiceBackend(Context context, BaseScreen api, BaseScreen dependency) {
        this.context = context;
        this.api = api;
        this.dependency = dependency;
    }
}
