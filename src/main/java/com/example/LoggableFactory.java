/*
 * Dagger factory supplying the Loggable that CurlInterceptorFactory passes to the curl
 * interceptor. SharedNetworkModule returns its CurlLogger object for this.
 */
package com.example;

import com.moczul.ok2curl.logger.Loggable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoggableFactory implements Factory<Loggable> {
  private final SharedNetworkModule module;

  public LoggableFactory(SharedNetworkModule module) {
    this.module = module;
  }

  @Override
  public Loggable get() {
    return provideLoggable(module);
  }

  public static LoggableFactory create(SharedNetworkModule module) {
    return new LoggableFactory(module);
  }

  /**
   * Throws NullPointerException if the module returns null.
   */
  public static Loggable provideLoggable(SharedNetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideLoggable(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
