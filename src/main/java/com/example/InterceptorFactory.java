/*
 * Adapts AppModule's provideSessionInterceptor to the Provider interface. get() pulls a
 * SessionManager from the injected provider and hands it to the module method, and
 * provideInterceptor rejects a null result with NullPointerException. DaggerAppComponent wraps
 * this factory in DoubleCheck, so there the module method runs once per component.
 */
package com.example;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

/**
 * Builds the session interceptor from AppModule, passing it the current SessionManager. The
 * provider is read on every get().
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InterceptorFactory implements Factory<Interceptor> {
  private final AppModule module;

  private final Provider<SessionManager> sessionManagerProvider;

  public InterceptorFactory(AppModule module,
      Provider<SessionManager> sessionManagerProvider) {
    this.module = module;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public Interceptor get() {
    // The SessionManager is taken at call time, so the interceptor is built over whatever the
    // provider returns at that moment.
    return provideInterceptor(module, sessionManagerProvider.get());
  }

  public static InterceptorFactory create(AppModule module,
      Provider<SessionManager> sessionManagerProvider) {
    return new InterceptorFactory(module, sessionManagerProvider);
  }

  public static Interceptor provideInterceptor(AppModule instance,
      SessionManager sessionManager) {
    return Preconditions.checkNotNull(instance.provideSessionInterceptor(sessionManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
