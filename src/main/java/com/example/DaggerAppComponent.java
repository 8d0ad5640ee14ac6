/*
 * Wires the app's object graph by hand: the builder creates the four modules, initialize turns
 * them into linked providers, and inject fills the application object from them. Three HTTP stacks
 * are built, each an OkHttp client, a Retrofit instance and an API interface: NetworkModule yields
 * GatewayApiService, AppModule yields ConfigApi, and ApiModule yields AuthApi. All three share the
 * curl and logging interceptors, the Gson converter and the coroutine call adapter. Repositories
 * sit on those APIs, view models sit on the repositories, and one ViewModelFactory maps view-model
 * classes to their providers. Screens reach that factory through per-class injector factories
 * looked up by the dispatching injector, so initialize must finish before any inject call.
 */
package com.example;

import androidx.lifecycle.ViewModel;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;
import com.moczul.ok2curl.CurlInterceptor;
import com.moczul.ok2curl.logger.Loggable;
import com.prirovia.gateway.data.ConfigRepository;
import com.prirovia.gateway.screens.common.ComplianceDialogActivity;
import com.prirovia.gateway.screens.common.ComplianceDialogActivityMembersInjector;
import com.prirovia.gateway.screens.common.LogoutRedirectActivity;
import com.prirovia.gateway.screens.common.LogoutRedirectActivityMembersInjector;
import com.prirovia.gateway.screens.common.RedirectActivity;
import com.prirovia.gateway.screens.connect.activity.BrokerChooserActivity;
import com.prirovia.gateway.screens.connect.activity.BrokerChooserActivityMembersInjector;
import com.prirovia.gateway.screens.connect.activity.ConnectActivity;
import com.prirovia.gateway.screens.connect.activity.ConnectActivityMembersInjector;
import com.prirovia.gateway.screens.connect.activity.ConnectedConsentActivity;
import com.prirovia.gateway.screens.connect.activity.ConnectedConsentActivityMembersInjector;
import com.prirovia.gateway.screens.leadgen.activity.FivePaisaPwaActivity;
import com.prirovia.gateway.screens.leadgen.activity.FivePaisaPwaActivityMembersInjector;
import com.prirovia.gateway.screens.leadgen.activity.LeadGenActivity;
import com.prirovia.gateway.screens.leadgen.activity.LeadGenActivityMembersInjector;
import com.prirovia.gateway.screens.mutualfunds.activity.MFHoldingsActivity;
import com.prirovia.gateway.screens.mutualfunds.activity.MFHoldingsActivityMembersInjector;
import com.prirovia.gateway.screens.smallplug.activity.SmallPlugActivity;
import com.prirovia.gateway.screens.smallplug.activity.SmallPlugActivityMembersInjector;
import com.prirovia.gateway.screens.transaction.activity.LoginFallbackFragment;
import com.prirovia.gateway.screens.transaction.activity.LoginFallbackFragmentMembersInjector;
import com.prirovia.gateway.screens.transaction.activity.TransactionProcessActivity;
import com.prirovia.gateway.screens.transaction.activity.TransactionProcessActivityMembersInjector;
import com.prirovia.gateway.screens.useAccountOpening.activity.USEAccountOpeningActivity;
import com.prirovia.gateway.screens.useAccountOpening.activity.USEAccountOpeningActivityMembersInjector;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerAppComponent implements AppComponent {
  // Memoized by DoubleCheck in initialize, so every get() returns the same GatewayRepository. It
  // is built from the gateway API service, the shared SessionManager, the config repository and
  // the NetworkModule session interceptor.
  private Provider<GatewayRepository> repositoryProvider;

  // One account-opening repository for the component, built over GatewayApiService and
  // SessionManager; AppInjector receives it as its account-opening data source.
  private Provider<AccountOpeningRepositoryImpl> accountOpeningRepositoryProvider;

  // Single ConfigRepository, because ConfigRepositoryProviderFactory is wrapped in DoubleCheck;
  // AppInjector, GatewayRepository and five of the view models all read this same provider.
  private Provider<ConfigRepository> configRepositoryProvider;

  // Holds the SessionManager provider. It is shared by both interceptors, ConfigRepository,
  // GatewayRepository and the account-opening repository.
  private Provider<SessionManager> sessionManagerProvider;

  // Session interceptor for the NetworkModule client. GatewayRepository takes this same provider,
  // so the repository and the client see one interceptor instance.
  private Provider<SessionInterceptor> sessionInterceptorProvider;

  // Assigned inline in initialize while curlInterceptorProvider is built, so the memoized Loggable
  // and the curl interceptor that receives it are created by the same statement.
  private Provider<Loggable> loggableProvider;

  // Curl interceptor shared by all three OkHttp clients, since each client factory receives this
  // one memoized provider.
  private Provider<CurlInterceptor> curlInterceptorProvider;

  // Logging interceptor, also shared by all three clients, so every chain logs through the same
  // object.
  private Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  // Client for the NetworkModule chain, combining the session interceptor with the shared curl and
  // logging interceptors.
  private Provider<OkHttpClient> okHttpClientProvider;

  // This converter and the call adapter below are each created once and passed to all three
  // Retrofit builders.
  private Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private Provider<CoroutineCallAdapterFactory> coroutineCallAdapterFactoryProvider;

  // Retrofit for the NetworkModule chain; apiServiceProvider derives GatewayApiService from it.
  private Provider<Retrofit> retrofitProvider;

  // GatewayApiService, read by the config, gateway and account-opening repositories.
  private Provider<GatewayApiService> apiServiceProvider;

  // AppModule's session interceptor. It is a separate object from sessionInterceptorProvider but
  // is built over the same SessionManager.
  private Provider<Interceptor> interceptorProvider;

  // Start of the AppModule chain: this client feeds the Retrofit below, which feeds ConfigApi.
  private Provider<OkHttpClient> clientWithInterceptorsProvider;

  private Provider<Retrofit> retrofitWithInterceptorsProvider;

  private Provider<ConfigApi> configApiProvider;

  // Start of the ApiModule chain, which ends in authApiProvider; its only reader here is
  // ConfigRepository.
  private Provider<ApiInterceptor> apiInterceptorProvider;

  private Provider<OkHttpClient> authOkHttpClientProvider;

  private Provider<Retrofit> authRetrofitProvider;

  private Provider<AuthApi> authApiProvider;

  // View-model providers are not wrapped in DoubleCheck, so this component does not cache the view
  // models; only their repository inputs are memoized.
  private Provider<BrokerViewModel> brokerViewModelProvider;

  private Provider<TransactionStatusViewModel> transactionStatusViewModelProvider;

  private Provider<ConsentViewModel> consentViewModelProvider;

  private Provider<SmallplugViewModel> smallplugViewModelProvider;

  private Provider<MFHoldingsViewModel> mfHoldingsViewModelProvider;

  private Provider<AccountOpeningViewModel> accountOpeningViewModelProvider;

  // Six entries keyed by view-model class; each value is a view-model provider cast to
  // Provider<ViewModel>.
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelFactoryMap;

  // One memoized ViewModelFactory over the map above; every screen injector and the redirect
  // injector read this field at inject time.
  private Provider<ViewModelFactory> viewModelFactory;

  // Subcomponent factory providers for the screens. Each get() returns a new factory object, and
  // injectorFactories keys these providers by screen class.
  private Provider<ConnectSubcomponent.Factory> connectActivityFactory;

  private Provider<BrokerChooserSubcomponent.Factory> brokerChooserFactory;

  private Provider<TransactionProcessSubcomponent.Factory> transactionProcessFactory;

  private Provider<ConnectedConsentSubcomponent.Factory> connectedConsentFactory;

  private Provider<LeadGenSubcomponent.Factory> leadGenFactory;

  private Provider<ComplianceDialogSubcomponent.Factory> complianceDialogFactory;

  private Provider<FivePaisaPwaSubcomponent.Factory> fivePaisaPwaFactory;

  private Provider<LogoutRedirectSubcomponent.Factory> logoutRedirectFactory;

  private Provider<SmallPlugSubcomponent.Factory> smallPlugFactory;

  private Provider<MFHoldingsSubcomponent.Factory> mfHoldingsFactory;

  private Provider<UseAccountOpeningSubcomponent.Factory> useAccountOpeningFactory;

  // RedirectActivity's injector sets only its appViewModelFactory.
  private final Provider<AndroidInjector.Factory<RedirectActivity>> redirectFactory =
      () -> activity -> instance -> instance.appViewModelFactory = viewModelFactory.get();

  private Provider<LoginFallbackSubcomponent.Factory> loginFallbackFactory;

  // Private, so instances come only from the builder; all wiring happens in initialize before the
  // constructor returns, which means no inject call can see unset fields.
  private DaggerAppComponent(SharedNetworkModule sharedNetworkModule, AppModule appModule,
      NetworkModule networkModule, ApiModule apiModule) {

    initialize(sharedNetworkModule, appModule, networkModule, apiModule);
  }

  // Entry point for callers: builder().build() returns a fully wired component.
  public static AppComponent.AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  // Builds a new DispatchingAndroidInjector on each call. The second map is empty, so only the
  // thirteen entries from injectorFactories are available.
  @SuppressWarnings("unchecked")
  private DispatchingAndroidInjector<Object> dispatchingInjector() {
    return DispatchingAndroidInjector_Factory.<Object>newInstance(injectorFactories(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  // Maps each injectable screen class to its subcomponent factory provider; 13 is the entry count.
  // It reads fields, so it is only valid after initialize. A class absent here has no injector.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories() {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(13).put(ConnectActivity.class, (Provider) connectActivityFactory).put(BrokerChooserActivity.class, (Provider) brokerChooserFactory).put(TransactionProcessActivity.class, (Provider) transactionProcessFactory).put(ConnectedConsentActivity.class, (Provider) connectedConsentFactory).put(LeadGenActivity.class, (Provider) leadGenFactory).put(ComplianceDialogActivity.class, (Provider) complianceDialogFactory).put(FivePaisaPwaActivity.class, (Provider) fivePaisaPwaFactory).put(LogoutRedirectActivity.class, (Provider) logoutRedirectFactory).put(SmallPlugActivity.class, (Provider) smallPlugFactory).put(MFHoldingsActivity.class, (Provider) mfHoldingsFactory).put(USEAccountOpeningActivity.class, (Provider) useAccountOpeningFactory).put(LoginFallbackFragment.class, (Provider) loginFallbackFactory).put(RedirectActivity.class, (Provider) redirectFactory).build();
  }

  // Order matters. Each create call captures the field's current value, so a provider must be
  // assigned before any line that passes it. For example, sessionManagerProvider is assigned
  // while building the session interceptor, and the AppModule interceptor then reuses it.
  // Swapping those two steps would pass null.
  @SuppressWarnings("unchecked")
  private void initialize(final SharedNetworkModule sharedNetworkModule, final AppModule appModule,
      final NetworkModule networkModule, final ApiModule apiModule) {
    // Each anonymous provider allocates a new injector factory on every get(). These factories
    // keep no fields, and they reach shared objects only through the enclosing component.
    this.connectActivityFactory = new Provider<ConnectSubcomponent.Factory>() {
      @Override
      public ConnectSubcomponent.Factory get() {
        return new ConnectInjectorFactory();
      }
    };
    this.brokerChooserFactory = new Provider<BrokerChooserSubcomponent.Factory>() {
      @Override
      public BrokerChooserSubcomponent.Factory get() {
        return new BrokerChooserInjectorFactory();
      }
    };
    this.transactionProcessFactory = new Provider<TransactionProcessSubcomponent.Factory>() {
      @Override
      public TransactionProcessSubcomponent.Factory get() {
        return new TransactionProcessInjectorFactory();
      }
    };
    this.connectedConsentFactory = new Provider<ConnectedConsentSubcomponent.Factory>() {
      @Override
      public ConnectedConsentSubcomponent.Factory get() {
        return new ConnectedConsentInjectorFactory();
      }
    };
    this.leadGenFactory = new Provider<LeadGenSubcomponent.Factory>() {
      @Override
      public LeadGenSubcomponent.Factory get() {
        return new LeadGenInjectorFactory();
      }
    };
    this.complianceDialogFactory = new Provider<ComplianceDialogSubcomponent.Factory>() {
      @Override
      public ComplianceDialogSubcomponent.Factory get() {
        return new ComplianceDialogInjectorFactory();
      }
    };
    this.fivePaisaPwaFactory = new Provider<FivePaisaPwaSubcomponent.Factory>() {
      @Override
      public FivePaisaPwaSubcomponent.Factory get() {
        return new FivePaisaPwaInjectorFactory();
      }
    };
    this.logoutRedirectFactory = new Provider<LogoutRedirectSubcomponent.Factory>() {
      @Override
      public LogoutRedirectSubcomponent.Factory get() {
        return new LogoutRedirectInjectorFactory();
      }
    };
    this.smallPlugFactory = new Provider<SmallPlugSubcomponent.Factory>() {
      @Override
      public SmallPlugSubcomponent.Factory get() {
        return new SmallPlugInjectorFactory();
      }
    };
    this.mfHoldingsFactory = new Provider<MFHoldingsSubcomponent.Factory>() {
      @Override
      public MFHoldingsSubcomponent.Factory get() {
        return new MFHoldingsInjectorFactory();
      }
    };
    this.useAccountOpeningFactory = new Provider<UseAccountOpeningSubcomponent.Factory>() {
      @Override
      public UseAccountOpeningSubcomponent.Factory get() {
        return new UseAccountOpeningInjectorFactory();
      }
    };
    this.loginFallbackFactory = new Provider<LoginFallbackSubcomponent.Factory>() {
      @Override
      public LoginFallbackSubcomponent.Factory get() {
        return new LoginFallbackInjectorFactory();
      }
    };
    // Assigns sessionManagerProvider inline, so one memoized SessionManager backs every later
    // reader of that field.
    this.sessionInterceptorProvider = DoubleCheck.provider(SessionInterceptorFactory.create(networkModule, sessionManagerProvider = DoubleCheck.provider(SessionManagerFactory.create(sharedNetworkModule))));
    // Same inline-assignment pattern as the session line: loggableProvider is set and memoized
    // inside the call that builds the curl interceptor.
    this.curlInterceptorProvider = DoubleCheck.provider(CurlInterceptorFactory.create(sharedNetworkModule, loggableProvider = DoubleCheck.provider(LoggableFactory.create(sharedNetworkModule))));
    // Built from SharedNetworkModule alone, with no dependencies, and memoized so the three
    // clients get one logging interceptor.
    this.httpLoggingInterceptorProvider = DoubleCheck.provider(HttpLoggingInterceptorFactory.create(sharedNetworkModule));
    // Reads the three interceptor fields assigned above. DoubleCheck creates the client lazily on
    // its first get(), then returns that same client afterwards.
    this.okHttpClientProvider = DoubleCheck.provider(NetworkOkHttpClientFactory.create(networkModule, sessionInterceptorProvider, curlInterceptorProvider, httpLoggingInterceptorProvider));
    // Created once here, then passed to the gateway, config and auth Retrofit builders.
    this.gsonConverterFactoryProvider = DoubleCheck.provider(GsonConverterFactoryModuleFactory.create(sharedNetworkModule));
    this.coroutineCallAdapterFactoryProvider = DoubleCheck.provider(CoroutineCallAdapterModuleFactory.create(sharedNetworkModule));
    // Gateway Retrofit, combining the NetworkModule client with the shared converter and call
    // adapter.
    this.retrofitProvider = DoubleCheck.provider(NetworkRetrofitFactory.create(networkModule, okHttpClientProvider, gsonConverterFactoryProvider, coroutineCallAdapterFactoryProvider));
    // GatewayApiService feeds ConfigRepository, GatewayRepository and the account-opening
    // repository below, so it has to be assigned before all three.
    this.apiServiceProvider = DoubleCheck.provider(GatewayApiServiceFactory.create(networkModule, retrofitProvider));
    // Second chain, built from AppModule with its own interceptor over the same
    // SessionManager.
    this.interceptorProvider = DoubleCheck.provider(InterceptorFactory.create(appModule, sessionManagerProvider));
    // Reuses the curl and logging interceptor singletons; only the first interceptor differs from
    // the gateway client.
    this.clientWithInterceptorsProvider = DoubleCheck.provider(OkHttpClientFactory.create(appModule, interceptorProvider, curlInterceptorProvider, httpLoggingInterceptorProvider));
    // Same converter and call adapter as the gateway Retrofit, but built over the AppModule
    // client.
    this.retrofitWithInterceptorsProvider = DoubleCheck.provider(RetrofitFactory.create(appModule, clientWithInterceptorsProvider, gsonConverterFactoryProvider, coroutineCallAdapterFactoryProvider));
    // ConfigApi is read only by ConfigRepository.
    this.configApiProvider = DoubleCheck.provider(ConfigApiFactory.create(appModule, retrofitWithInterceptorsProvider));
    // Third chain, from ApiModule. Its client takes the ApiInterceptor where the others take a
    // session interceptor.
    this.apiInterceptorProvider = DoubleCheck.provider(ApiInterceptorFactory.create(apiModule));
    // Auth client built over the ApiModule interceptor plus the shared curl and logging
    // interceptors.
    this.authOkHttpClientProvider = DoubleCheck.provider(ApiOkHttpClientFactory.create(apiModule, apiInterceptorProvider, curlInterceptorProvider, httpLoggingInterceptorProvider));
    this.authRetrofitProvider = DoubleCheck.provider(ApiRetrofitFactory.create(apiModule, authOkHttpClientProvider, gsonConverterFactoryProvider, coroutineCallAdapterFactoryProvider));
    // AuthApi is passed into ConfigRepository on the next line, so it must be assigned first.
    this.authApiProvider = DoubleCheck.provider(AuthApiFactory.create(apiModule, authRetrofitProvider));
    // Needs all three chains plus SessionManager: configApiProvider, apiServiceProvider and
    // authApiProvider must already hold providers, or this factory would capture null.
    this.configRepositoryProvider = DoubleCheck.provider(ConfigRepositoryProviderFactory.create(appModule, configApiProvider, sessionManagerProvider, apiServiceProvider, authApiProvider));
    // GatewayRepository reads configRepositoryProvider, so it must follow the line above. It
    // receives the NetworkModule session interceptor, not the AppModule one.
    this.repositoryProvider = DoubleCheck.provider(GatewayRepositoryFactory.create(apiServiceProvider, sessionManagerProvider, configRepositoryProvider, sessionInterceptorProvider));
    // Built from GatewayApiService and SessionManager only, and memoized like the other
    // repositories.
    this.accountOpeningRepositoryProvider = DoubleCheck.provider(AccountOpeningRepositoryFactory.create(apiServiceProvider, sessionManagerProvider));
    // Four of the six view models take the same pair of inputs: the config repository and the
    // gateway repository.
    this.brokerViewModelProvider = BrokerViewModelFactory.create(configRepositoryProvider, repositoryProvider);
    this.transactionStatusViewModelProvider = TransactionStatusViewModelFactory.create(configRepositoryProvider, repositoryProvider);
    this.consentViewModelProvider = ConsentViewModelFactory.create(configRepositoryProvider, repositoryProvider);
    this.smallplugViewModelProvider = SmallplugViewModelFactory.create(configRepositoryProvider, repositoryProvider);
    // The MFHoldings view model takes only the gateway repository.
    this.mfHoldingsViewModelProvider = MFHoldingsViewModelFactory.create(repositoryProvider);
    // The account-opening view model is the only one that also takes the account-opening
    // repository.
    this.accountOpeningViewModelProvider = AccountOpeningViewModelFactory.create(configRepositoryProvider, repositoryProvider, accountOpeningRepositoryProvider);
    // Builder sized for six entries, one per view model above. A class missing from this map has
    // no provider here. The raw casts let typed providers fit the Provider<ViewModel> value type.
    this.viewModelFactoryMap = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(6).put(BrokerViewModel.class, (Provider) brokerViewModelProvider).put(TransactionStatusViewModel.class, (Provider) transactionStatusViewModelProvider).put(ConsentViewModel.class, (Provider) consentViewModelProvider).put(SmallplugViewModel.class, (Provider) smallplugViewModelProvider).put(MFHoldingsViewModel.class, (Provider) mfHoldingsViewModelProvider).put(AccountOpeningViewModel.class, (Provider) accountOpeningViewModelProvider).build();
    // Must come last because it reads viewModelFactoryMap; memoizing it gives every screen the
    // same ViewModelFactory.
    this.viewModelFactory = DoubleCheck.provider(ViewModelFactoryFactory.create(viewModelFactoryMap));
  }

  // Call only on a built component; it sets the AppInjector's injector, repositories and
  // SessionManager.
  @Override
  public void inject(AppInjector application) {
    injectAppInjector(application);
  }

  // Each call builds a new dispatching injector, but the repositories and SessionManager come from
  // memoized providers. For example, injecting two AppInjector objects hands both the same
  // GatewayRepository.
  private AppInjector injectAppInjector(AppInjector instance) {
    AppInjectorMembersInjector.injectAndroidInjector(instance, dispatchingInjector());
    AppInjectorMembersInjector.injectGatewayRepository(instance, repositoryProvider.get());
    AppInjectorMembersInjector.injectAccountOpeningDataSource(instance, accountOpeningRepositoryProvider.get());
    AppInjectorMembersInjector.injectConfigRepository(instance, configRepositoryProvider.get());
    AppInjectorMembersInjector.injectSessionManager(instance, sessionManagerProvider.get());
    return instance;
  }

  // Creates all four modules with their no-argument constructors, so callers cannot supply their
  // own modules.
  private static final class AppComponentBuilder implements AppComponent.AppComponentBuilder {
    @Override
    public AppComponent build() {
      return new DaggerAppComponent(new SharedNetworkModule(), new AppModule(), new NetworkModule(), new ApiModule());
    }
  }

  // Pattern repeated for every screen below: the factory null-checks the instance, throwing
  // NullPointerException on null, then returns an injector whose constructor ignores that
  // instance.
  private final class ConnectInjectorFactory implements ConnectSubcomponent.Factory {
    @Override
    public ConnectSubcomponent create(ConnectActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new ConnectInjector(arg0);
    }
  }

  // Keeps no state. Each inject call reads viewModelFactory again, and because that provider is
  // memoized every connect screen gets the same factory.
  private final class ConnectInjector implements ConnectSubcomponent {
    private ConnectInjector(ConnectActivity arg0) {
    }

    @Override
    public void inject(ConnectActivity arg0) {
      injectConnectActivity(arg0);
    }

    /**
     * Sets only the viewModelFactory member; the returned instance is discarded by inject.
     */
    private ConnectActivity injectConnectActivity(ConnectActivity instance) {
      ConnectActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  // Same null check and stateless injector as the connect screen.
  private final class BrokerChooserInjectorFactory implements BrokerChooserSubcomponent.Factory {
    @Override
    public BrokerChooserSubcomponent create(BrokerChooserActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new BrokerChooserInjector(arg0);
    }
  }

  // Each inject sets only BrokerChooserActivity's viewModelFactory, taken from the shared
  // provider.
  private final class BrokerChooserInjector implements BrokerChooserSubcomponent {
    private BrokerChooserInjector(BrokerChooserActivity arg0) {
    }

    @Override
    public void inject(BrokerChooserActivity arg0) {
      injectBrokerChooserActivity(arg0);
    }

    private BrokerChooserActivity injectBrokerChooserActivity(BrokerChooserActivity instance) {
      BrokerChooserActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  // Same pattern for TransactionProcessActivity: a null instance fails here, before any injector
  // exists.
  private final class TransactionProcessInjectorFactory implements TransactionProcessSubcomponent.Factory {
    @Override
    public TransactionProcessSubcomponent create(TransactionProcessActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new TransactionProcessInjector(arg0);
    }
  }

  // Injects only the view-model factory; any other member of the activity is left as it was.
  private final class TransactionProcessInjector implements TransactionProcessSubcomponent {
    private TransactionProcessInjector(TransactionProcessActivity arg0) {
    }

    @Override
    public void inject(TransactionProcessActivity arg0) {
      injectTransactionProcessActivity(arg0);
    }

    private TransactionProcessActivity injectTransactionProcessActivity(
        TransactionProcessActivity instance) {
      TransactionProcessActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  // Null-checking factory for ConnectedConsentActivity, following the same steps.
  private final class ConnectedConsentInjectorFactory implements ConnectedConsentSubcomponent.Factory {
    @Override
    public ConnectedConsentSubcomponent create(ConnectedConsentActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new ConnectedConsentInjector(arg0);
    }
  }

  // Sets the shared ViewModelFactory on ConnectedConsentActivity and nothing else.
  private final class ConnectedConsentInjector implements ConnectedConsentSubcomponent {
    private ConnectedConsentInjector(ConnectedConsentActivity arg0) {
    }

    @Override
    public void inject(ConnectedConsentActivity arg0) {
      injectConnectedConsentActivity(arg0);
    }

    private ConnectedConsentActivity injectConnectedConsentActivity(
        ConnectedConsentActivity instance) {
      ConnectedConsentActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  // Factory for LeadGenActivity injectors; it rejects a null activity.
  private final class LeadGenInjectorFactory implements LeadGenSubcomponent.Factory {
    @Override
    public LeadGenSubcomponent create(LeadGenActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new LeadGenInjector(arg0);
    }
  }

  // Injects the memoized ViewModelFactory into LeadGenActivity.
  private final class LeadGenInjector implements LeadGenSubcomponent {
    private LeadGenInjector(LeadGenActivity arg0) {
    }

    @Override
    public void inject(LeadGenActivity arg0) {
      injectLeadGenActivity(arg0);
    }

    private LeadGenActivity injectLeadGenActivity(LeadGenActivity instance) {
      LeadGenActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  // Factory for ComplianceDialogActivity injectors, with the same null check.
  private final class ComplianceDialogInjectorFactory implements ComplianceDialogSubcomponent.Factory {
    @Override
    public ComplianceDialogSubcomponent create(ComplianceDialogActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new ComplianceDialogInjector(arg0);
    }
  }

  // Only the viewModelFactory member is filled for this dialog activity.
  private final class ComplianceDialogInjector implements ComplianceDialogSubcomponent {
    private ComplianceDialogInjector(ComplianceDialogActivity arg0) {
    }

    @Override
    public void inject(ComplianceDialogActivity arg0) {
      injectComplianceDialogActivity(arg0);
    }

    private ComplianceDialogActivity injectComplianceDialogActivity(
        ComplianceDialogActivity instance) {
      ComplianceDialogActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  // Same pattern for the PWA activity: a null check, then a stateless injector.
  private final class FivePaisaPwaInjectorFactory implements FivePaisaPwaSubcomponent.Factory {
    @Override
    public FivePaisaPwaSubcomponent create(FivePaisaPwaActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new FivePaisaPwaInjector(arg0);
    }
  }

  // Sets the shared ViewModelFactory on the PWA activity.
  private final class FivePaisaPwaInjector implements FivePaisaPwaSubcomponent {
    private FivePaisaPwaInjector(FivePaisaPwaActivity arg0) {
    }

    @Override
    public void inject(FivePaisaPwaActivity arg0) {
      injectFivePaisaPwaActivity(arg0);
    }

    private FivePaisaPwaActivity injectFivePaisaPwaActivity(FivePaisaPwaActivity instance) {
      FivePaisaPwaActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  // Factory for LogoutRedirectActivity injectors; a null activity throws.
  private final class LogoutRedirectInjectorFactory implements LogoutRedirectSubcomponent.Factory {
    @Override
    public LogoutRedirectSubcomponent create(LogoutRedirectActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new LogoutRedirectInjector(arg0);
    }
  }

  // Injects the shared view-model factory into LogoutRedirectActivity.
  private final class LogoutRedirectInjector implements LogoutRedirectSubcomponent {
    private LogoutRedirectInjector(LogoutRedirectActivity arg0) {
    }

    @Override
    public void inject(LogoutRedirectActivity arg0) {
      injectLogoutRedirectActivity(arg0);
    }

    private LogoutRedirectActivity injectLogoutRedirectActivity(LogoutRedirectActivity instance) {
      LogoutRedirectActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  // Factory for SmallPlugActivity injectors, following the same steps.
  private final class SmallPlugInjectorFactory implements SmallPlugSubcomponent.Factory {
    @Override
    public SmallPlugSubcomponent create(SmallPlugActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new SmallPlugInjector(arg0);
    }
  }

  // Each inject sets SmallPlugActivity's viewModelFactory from the memoized provider.
  private final class SmallPlugInjector implements SmallPlugSubcomponent {
    private SmallPlugInjector(SmallPlugActivity arg0) {
    }

    @Override
    public void inject(SmallPlugActivity arg0) {
      injectSmallPlugActivity(arg0);
    }

    private SmallPlugActivity injectSmallPlugActivity(SmallPlugActivity instance) {
      SmallPlugActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  // Factory for MFHoldingsActivity injectors; a null activity fails fast.
  private final class MFHoldingsInjectorFactory implements MFHoldingsSubcomponent.Factory {
    @Override
    public MFHoldingsSubcomponent create(MFHoldingsActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new MFHoldingsInjector(arg0);
    }
  }

  // Injects only the shared ViewModelFactory into MFHoldingsActivity.
  private final class MFHoldingsInjector implements MFHoldingsSubcomponent {
    private MFHoldingsInjector(MFHoldingsActivity arg0) {
    }

    @Override
    public void inject(MFHoldingsActivity arg0) {
      injectMFHoldingsActivity(arg0);
    }

    private MFHoldingsActivity injectMFHoldingsActivity(MFHoldingsActivity instance) {
      MFHoldingsActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  // Factory for USEAccountOpeningActivity injectors, with the same null check.
  private final class UseAccountOpeningInjectorFactory implements UseAccountOpeningSubcomponent.Factory {
    @Override
    public UseAccountOpeningSubcomponent create(USEAccountOpeningActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new UseAccountOpeningInjector(arg0);
    }
  }

  // Sets the shared ViewModelFactory on USEAccountOpeningActivity.
  private final class UseAccountOpeningInjector implements UseAccountOpeningSubcomponent {
    private UseAccountOpeningInjector(USEAccountOpeningActivity arg0) {
    }

    @Override
    public void inject(USEAccountOpeningActivity arg0) {
      injectUseAccountOpeningActivity(arg0);
    }

    private USEAccountOpeningActivity injectUseAccountOpeningActivity(
        USEAccountOpeningActivity instance) {
      USEAccountOpeningActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  // Creates the injector for LoginFallbackFragment; this is the factory that
  // loginFallbackFactory returns.
  private final class LoginFallbackInjectorFactory implements LoginFallbackSubcomponent.Factory {
    @Override
    public LoginFallbackSubcomponent create(LoginFallbackFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new LoginFallbackInjector(arg0);
    }
  }

  // Same pattern for LoginFallbackFragment: only viewModelFactory is set, from the same memoized
  // provider as every other screen.
  private final class LoginFallbackInjector implements LoginFallbackSubcomponent {
    private LoginFallbackInjector(LoginFallbackFragment arg0) {
    }

    @Override
    public void inject(LoginFallbackFragment arg0) {
      injectLoginFallbackFragment(arg0);
    }

    private LoginFallbackFragment injectLoginFallbackFragment(LoginFallbackFragment instance) {
      LoginFallbackFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }
}
