/*
 * Supplies the AuthApi that ApiModule builds from a Retrofit. get() fetches the Retrofit and
 * passes it, with the module, to the static provideService, which also serves callers that already
 * hold both.
 */
package com.example;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies AuthApi through ApiModule.provideAuthApi. Each get() resolves Retrofit
 * from its provider before calling the module.
 */
public final class AuthApiFactory implements Factory<AuthApi> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AuthApiFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthApi get() {
    // The static method is named provideService while the module method is provideAuthApi; both
    // refer to the same binding.
    return provideService(module, retrofitProvider.get());
  }

  public static AuthApiFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new AuthApiFactory(module, retrofitProvider);
  }

  /**
   * A null service from the module throws NullPointerException instead of being injected.
   */
  public static AuthApi provideService(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideAuthApi(retrofit),"Cannot return null from a non-@Nullable @Provides method");
  }
}
