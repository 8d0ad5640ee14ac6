/*
 * Dagger singleton component that builds the app's object graph from the listed modules and
 * injects it into an AppInjector.
 */
package com.example

import dagger.Component
import dagger.android.AndroidInjectionModule
import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        AndroidInjectionModule::class,
        SharedNetworkModule::class,
        AppModule::class,
        NetworkModule::class,
        GatewayModule::class, 
        ReservedDaggerModule::class, 
        UnusedDaggerModule::class,
        BindingModule::class
    ]
)
interface AppComponent {
    fun inject(appInjector: AppInjector)
    /**
     * The builder declares no setters, so the component is built with nothing passed in.
     */
    @Component.Builder
    interface AppComponentBuilder {
        fun build(): AppComponent
    }
}
