package com.example;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies ApiInterceptor from ApiModule. It takes no providers, so each get() calls
 * provideApiInterceptor directly.
 */
public final class ModuleProvisionFactory implements Factory<ApiInterceptor> {
  private final ApiModule module;

  public ModuleProvisionFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public ApiInterceptor get() {
    return provideService(module);
  }

  public static ModuleProvisionFactory create(ApiModule module) {
    return new ModuleProvisionFactory(module);
  }

  /**
   * A null interceptor throws NullPointerException here.
   */
  public static ApiInterceptor provideService(ApiModule instance) {
    return Preconditions.checkNotNull(instance.provideApiInterceptor(),"Cannot return null from a non-@Nullable @Provides method");
  }
}
