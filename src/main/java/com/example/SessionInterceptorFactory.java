/*
 * Dagger factory that builds the SessionInterceptor from NetworkModule, using the SessionManager
 * its provider returns. The interceptor reads its token from that manager on every request, so the
 * header appears only if this is the same SessionManager that receives the session.
 */
package com.example;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionInterceptorFactory implements Factory<SessionInterceptor> {
  private final NetworkModule module;

  private final Provider<SessionManager> sessionManagerProvider;

  public SessionInterceptorFactory(NetworkModule module, Provider<SessionManager> sessionManagerProvider) {
    this.module = module;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public SessionInterceptor get() {
    return provideSessionInterceptor(module, sessionManagerProvider.get());
  }

  public static SessionInterceptorFactory create(NetworkModule module, Provider<SessionManager> sessionManagerProvider) {
    return new SessionInterceptorFactory(module, sessionManagerProvider);
  }

  /**
   * A null interceptor from the module throws NullPointerException.
   */
  public static SessionInterceptor provideSessionInterceptor(NetworkModule instance, SessionManager sessionManager) {
    return Preconditions.checkNotNull(instance.provideSessionInterceptor(sessionManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
