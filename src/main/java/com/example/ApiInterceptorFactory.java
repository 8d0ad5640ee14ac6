/*
 * Hands ApiModule's ApiInterceptor to the component. provideApiInterceptor holds the module call
 * and a null check, which both get() and callers without a factory share.
 */
package com.example;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies ApiInterceptor from ApiModule. It takes no providers, so each get() calls
 * provideApiInterceptor directly.
 */
public final class ApiInterceptorFactory implements Factory<ApiInterceptor> {
  private final ApiModule module;

  public ApiInterceptorFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public ApiInterceptor get() {
    // Each call asks the module again, and the module method builds a new ApiInterceptor every
    // time, so one shared instance depends on its @Singleton scope.
    return provideApiInterceptor(module);
  }

  public static ApiInterceptorFactory create(ApiModule module) {
    return new ApiInterceptorFactory(module);
  }

  /**
   * A null interceptor throws NullPointerException here.
   */
  public static ApiInterceptor provideApiInterceptor(ApiModule instance) {
    return Preconditions.checkNotNull(instance.provideApiInterceptor(),"Cannot return null from a non-@Nullable @Provides method");
  }
}
