/*
 * Holds one process-wide object whose fields Dagger fills: the first getInstance call constructs
 * it, the constructor builds DaggerAppComponent and injects the repositories, session manager and
 * Android injector, and androidInjector then hands out that dispatcher.
 */
package com.example

import com.prirovia.gateway.data.ConfigRepository

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

import javax.inject.Inject

class AppInjector private constructor(): HasAndroidInjector {

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var accountOpeningRepo: AccountOpeningRepositoryImpl

    @Inject
    lateinit var configRepo: ConfigRepository

    @Inject
    lateinit var gateRepo: GatewayRepository

    @Inject
    lateinit var sessionManager: SessionManager

    init {
        inject()
    }

    private fun inject() {
        DaggerAppComponent.builder()
                .build()
                .inject(this)
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector

    }

    companion object {
        private var instance: AppInjector?= null
        /**
         * Synchronized so two threads calling it for the first time at once cannot build two
         * instances and two components; later calls return the stored one.
         */
        @Synchronized
        fun getInstance(): AppInjector {
            if (null == instance)
                instance = AppInjector()
            return instance!!
        }
    }

}
