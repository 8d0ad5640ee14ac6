/*
 * Dagger factory for the SessionManager that SessionInterceptor reads its token from and
 * GatewayRepository reads the gateway name from.
 */
package com.example;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the SessionManager from SharedNetworkModule.provideSessionManager(), calling it anew on every get().
 * A null result throws NullPointerException.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SessionManagerFactory implements Factory<SessionManager> {
  private final SharedNetworkModule module;

  public SessionManagerFactory(SharedNetworkModule module) {
    this.module = module;
  }

  @Override
  public SessionManager get() {
    return provideSessionManager(module);
  }

  public static SessionManagerFactory create(SharedNetworkModule module) {
    return new SessionManagerFactory(module);
  }

  // Static, so a component can call the module without a factory instance.
  public static SessionManager provideSessionManager(SharedNetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideSessionManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
