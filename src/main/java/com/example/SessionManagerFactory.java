package com.example;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the SessionManager from NetworkModule2.provideSessionManager(), calling it anew on every get().
 * A null result throws NullPointerException.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SessionManagerFactory implements Factory<SessionManager> {
  private final NetworkModule2 module;

  public SessionManagerFactory(NetworkModule2 module) {
    this.module = module;
  }

  @Override
  public SessionManager get() {
    return provideSessionManager(module);
  }

  public static SessionManagerFactory create(NetworkModule2 module) {
    return new SessionManagerFactory(module);
  }

  public static SessionManager provideSessionManager(NetworkModule2 instance) {
    return Preconditions.checkNotNull(instance.provideSessionManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
