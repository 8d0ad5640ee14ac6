/*
 * Injects an AppInjector by reading five providers and writing each result into a matching field
 * through a static setter. injectMembers is the whole-instance path, and the static setters are
 * the per-field path and the only code that touches the fields. Some AppInjector field names
 * differ from the setter names, so a rename there must be matched in the setters.
 */
package com.example;

import com.prirovia.gateway.data.ConfigRepository;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Fills five fields of an AppInjector. The fields are written directly, so they must stay
 * non-private and non-final.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppInjectorMembersInjector implements MembersInjector<AppInjector> {
  // Supplies the DispatchingAndroidInjector that ends up in
  // AppInjector.dispatchingAndroidInjector.
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<GatewayRepository> gatewayRepositoryProvider;

  // Named as a data source, but it carries the concrete AccountOpeningRepositoryImpl and fills the
  // field accountOpeningRepo.
  private final Provider<AccountOpeningRepositoryImpl> accountOpeningDataSourceProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public AppInjectorMembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<GatewayRepository> gatewayRepositoryProvider,
      Provider<AccountOpeningRepositoryImpl> accountOpeningDataSourceProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.gatewayRepositoryProvider = gatewayRepositoryProvider;
    this.accountOpeningDataSourceProvider = accountOpeningDataSourceProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  // Each provider is read once per call, so an unscoped provider hands out a new object every time
  // an instance is injected.
  @Override
  public void injectMembers(AppInjector instance) {
    // Fields are set in declaration order. Nothing here reads a field back, so the order carries
    // no dependency.
    injectAndroidInjector(instance, androidInjectorProvider.get());
    // If a provider throws, the fields set before it keep their new values and the ones after it
    // stay untouched.
    injectGatewayRepository(instance, gatewayRepositoryProvider.get());
    injectAccountOpeningDataSource(instance, accountOpeningDataSourceProvider.get());
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
  }

  // The static setters let a component inject without building this class. They assign whatever is
  // passed, null included.
  public static void injectAndroidInjector(AppInjector instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.dispatchingAndroidInjector = androidInjector;
  }

  public static void injectGatewayRepository(AppInjector instance,
      GatewayRepository gatewayRepository) {
    // Writes gateRepo, so the setter name and the field name differ.
    instance.gateRepo = gatewayRepository;
  }

  public static void injectAccountOpeningDataSource(AppInjector instance,
      AccountOpeningRepositoryImpl accountOpeningDataSource) {
    instance.accountOpeningRepo = accountOpeningDataSource;
  }

  public static void injectConfigRepository(AppInjector instance, ConfigRepository configRepository) {
    instance.configRepo = configRepository;
  }

  public static void injectSessionManager(AppInjector instance, SessionManager sessionManager) {
    // The same SessionManager type also goes to AccountOpeningRepositoryImpl and to AppModule's
    // SessionInterceptor, so when its binding is scoped all three see one session state.
    instance.sessionManager = sessionManager;
  }
}
