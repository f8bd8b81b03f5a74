/*
 * Abstract component that exposes a Repository and a GameHost. Its Builder takes a Context and
 * builds the component.
 */
package app.di;

import android.content.Context;

import app.store.Repository;

public abstract class SessionComponent {
    abstract Repository repository();

    abstract GameHost session();

    public interface Builder {
        SessionComponent build();

        Builder setContext(Context context);
    }
}
