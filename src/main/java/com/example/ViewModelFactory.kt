/*
 * Builds ViewModels from an injected map of classes to providers. When the requested class is not
 * a key, it falls back to the first registered class that is a subtype of the requested one.
 * Unknown classes throw IllegalArgumentException, and provider failures are rethrown wrapped in
 * RuntimeException.
 */
package com.example

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class ViewModelFactory @Inject constructor(private val creators: Map<Class<out ViewModel?>?, Provider<ViewModel>>) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator: Provider<out ViewModel>? = creators[modelClass]
        if (creator == null) {
            for ((key, value) in creators) {
                // When several keys are subtypes, the map's iteration order decides which provider
                // is used; a null key throws here.
                if (modelClass.isAssignableFrom(key!!)) {
                    creator = value
                    break
                }
            }
        }
        if (creator == null) {
            throw IllegalArgumentException("unknown model class $modelClass")
        }
        return try {
            creator.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
