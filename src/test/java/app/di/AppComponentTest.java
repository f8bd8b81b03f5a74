/*
 * Robolectric test of the app component builder. A component built with a context returns the same
 * GameHost and the same repository each time it is asked, and their types are DefaultScheduler and
 * LocalRepository. A second component gets its own host.
 */
package app.di;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.scheduling.DefaultScheduler;
import app.store.LocalRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppComponentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void componentBuildsSessionHostAndRepositoryOnce() {
        SessionComponent component = AppComponent.builder().setContext(context).build();
        GameHost host = component.session();
        assertSame(host, component.session());
        assertTrue(host.scheduler instanceof DefaultScheduler);
        assertTrue(component.repository() instanceof LocalRepository);
        assertSame(component.repository(), component.repository());
        assertNotSame(host, AppComponent.builder().setContext(context).build().session());
    }

    @Test
    public void buildWithoutContextAndNullContextFail() {
        // Building without a context throws IllegalStateException at build(), while passing null
        // throws NullPointerException as soon as setContext is called.
        assertThrows(IllegalStateException.class, () -> AppComponent.builder().build());
        assertThrows(NullPointerException.class, () -> AppComponent.builder().setContext(null));
    }
}
