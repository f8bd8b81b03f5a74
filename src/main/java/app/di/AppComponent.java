/*
 * Wires the application's dependency graph from a single Context: the builder checks and stores
 * the context, the constructor runs initialize, and repository() and session() hand out the
 * results. initialize builds each provider from providers assigned before it; those wrapped in
 * DoubleCheck.provider create their value once and return it on every later call, so the executor,
 * service, store tag, repository and game host are each shared across the component.
 */
package app.di;

import android.content.Context;

import app.ads.di.BackendFactory;
import app.ads.di.ServiceFactory;
import app.base.FirstBaseScreenFactory;
import app.base.SecondBaseScreenFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.scheduling.DefaultScheduler;
import app.scheduling.DefaultSchedulerFactory;
import app.scheduling.SchedulerConfigFactory;
import app.scheduling.WorkSchedulerFactory;
import app.store.LocalRepository;
import app.store.LocalRepositoryFactory;
import app.store.Repository;
import app.store.StoreConfigFactory;
import app.store.StoreHelperFactory;
import app.store.StoreNameFactory;
import app.store.StoreSchemaFactory;
import app.store.StoreTagFactory;
import app.sync.SyncWorker;
import app.sync.SyncWorkerFactory;
import app.sync.SchedulerConfig;
import app.sync.SyncAdapter;
import app.sync.SyncAdapterFactory;
import app.sync.WorkScheduler;

import java.util.concurrent.Executor;

final class AppComponent extends SessionComponent {
    private Provider<Executor> executorProvider;
    private Provider<Context> contextProvider;
    /**
     * Raw Provider fields; their element types are fixed only by the factories that fill them.
     */
    private Provider backendProvider;
    private Provider serviceProvider;
    private Provider storeHelperProvider;
    private Provider<String> storeTagProvider;
    private Provider<LocalRepository> repositoryProvider;
    private Provider<SchedulerConfig> schedulerConfigProvider;
    private Provider<WorkScheduler> workSchedulerProvider;
    private Provider<DefaultScheduler> schedulerProvider;
    private Provider<SyncAdapter> syncAdapterProvider;
    private Provider<SyncWorker> syncWorkerProvider;
    private Provider<GameHost> gameHostProvider;

    // Wires every provider of the component from the application context.
    private void initialize(Context context) {
        // Each factory captures the provider references it receives at this moment, so a provider
        // must be assigned before any line that passes it on; moving a line above its inputs would
        // pass null.
        executorProvider = DoubleCheck.provider(ExecutorFactory.create());
        // contextProvider is assigned inside the argument list so it exists for this call and
        // every later one. The backend factory is not DoubleCheck'd, but its only consumer here is
        // the DoubleCheck'd service, so one backend is built when the service is first requested.
        backendProvider = BackendFactory.create(this.contextProvider = InstanceFactory.create(context), FirstBaseScreenFactory.create(), SecondBaseScreenFactory.create());
        serviceProvider = DoubleCheck.provider(ServiceFactory.create(this.contextProvider, backendProvider));
        storeHelperProvider = StoreHelperFactory.create(this.contextProvider, StoreNameFactory.create(), StoreSchemaFactory.create());
        storeTagProvider = DoubleCheck.provider(StoreTagFactory.create(this.contextProvider));
        repositoryProvider = DoubleCheck.provider(LocalRepositoryFactory.create(FirstBaseScreenFactory.create(), SecondBaseScreenFactory.create(), StoreConfigFactory.create(), storeHelperProvider, storeTagProvider));
        schedulerConfigProvider = SchedulerConfigFactory.create(FirstBaseScreenFactory.create());
        // The raw (Provider) casts let the one shared repository provider fill parameters whatever
        // their declared element type; every such slot receives the same LocalRepository instance.
        workSchedulerProvider = WorkSchedulerFactory.create(this.contextProvider, (Provider) repositoryProvider, schedulerConfigProvider, SecondBaseScreenFactory.create());
        schedulerProvider = DefaultSchedulerFactory.create(executorProvider, serviceProvider, workSchedulerProvider, (Provider) repositoryProvider, (Provider) repositoryProvider);
        syncAdapterProvider = SyncAdapterFactory.create(this.contextProvider, serviceProvider, (Provider) repositoryProvider, workSchedulerProvider, executorProvider, (Provider) repositoryProvider, FirstBaseScreenFactory.create(), SecondBaseScreenFactory.create(), (Provider) repositoryProvider);
        syncWorkerProvider = SyncWorkerFactory.create(executorProvider, (Provider) repositoryProvider, workSchedulerProvider, (Provider) repositoryProvider);
        gameHostProvider = DoubleCheck.provider(AdsSessionFactory.create(FirstBaseScreenFactory.create(), SecondBaseScreenFactory.create(), (Provider) schedulerProvider, syncAdapterProvider, syncWorkerProvider));
    }

    private AppComponent(Context context) {
        initialize(context);
    }

    public static SessionComponent.Builder builder() {
        return new ComponentBuilder();
    }

    @Override
    Repository repository() {
        return repositoryProvider.get();
    }

    @Override
    GameHost session() {
        return gameHostProvider.get();
    }

    private static final class ComponentBuilder implements SessionComponent.Builder {
        private Context context;

        @Override
        public SessionComponent build() {
            // Throws IllegalStateException if setContext was never called.
            Preconditions.checkBuilderRequirement(context, Context.class);
            return new AppComponent(context);
        }

        @Override
        public ComponentBuilder setContext(Context context) {
            // A null context fails here with NullPointerException, before build.
            this.context = Preconditions.checkNotNull(context);
            return this;
        }
    }
}
