/*
 * Robolectric test of the service factory. It wires a context provider and a backend factory, then
 * checks that each get() builds a new service, backend and api, while every level keeps the one
 * application context.
 */
package app.ads.di;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;

import app.base.FirstBaseScreenFactory;
import app.base.SecondBaseScreenFactory;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceFactoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachGetBuildsNewObjectsFromTheProviders() {
        // InstanceFactory returns the same context on every call, so the assertSame checks below
        // can only pass if that context is handed down to every level.
        Provider<Context> contextProvider = InstanceFactory.create(context);
        BackendFactory backends = BackendFactory.create(contextProvider, FirstBaseScreenFactory.create(), SecondBaseScreenFactory.create());
        ServiceFactory services = ServiceFactory.create(contextProvider, backends);
        ServiceKeys first = services.get();
        ServiceKeys second = services.get();
        // Distinct objects at all three levels show that none of them is cached between get()
        // calls.
        assertNotSame(first, second);
        assertNotSame(first.backend, second.backend);
        assertNotSame(first.backend.api, second.backend.api);
        assertSame(context, second.context);
        assertSame(context, second.backend.context);
    }
}
