package com.example;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the SessionManager from NetworkModule2.provideHelper(), calling it anew on every get().
 * A null result throws NullPointerException.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ModuleDependencyFactory implements Factory<SessionManager> {
  private final NetworkModule2 module;

  public ModuleDependencyFactory(NetworkModule2 module) {
    this.module = module;
  }

  @Override
  public SessionManager get() {
    return provideDependency(module);
  }

  public static ModuleDependencyFactory create(NetworkModule2 module) {
    return new ModuleDependencyFactory(module);
  }

  public static SessionManager provideDependency(NetworkModule2 instance) {
    return Preconditions.checkNotNull(instance.provideHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
