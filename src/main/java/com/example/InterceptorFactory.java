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

  private final Provider<SessionManager> dependencyProvider;

  public InterceptorFactory(AppModule module,
      Provider<SessionManager> dependencyProvider) {
    this.module = module;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public Interceptor get() {
    return provideInterceptor(module, dependencyProvider.get());
  }

  public static InterceptorFactory create(AppModule module,
      Provider<SessionManager> dependencyProvider) {
    return new InterceptorFactory(module, dependencyProvider);
  }

  public static Interceptor provideInterceptor(AppModule instance,
      SessionManager dependency) {
    // A null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideSessionInterceptor(dependency), "Cannot return null from a non-@Nullable @Provides method");
  }
}
