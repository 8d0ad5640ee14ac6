/*
 * Declares an activity holding only an injected view model factory. It overrides no lifecycle
 * method and shows nothing.
 */
package com.prirovia.gateway.screens.leadgen.activity

import androidx.appcompat.app.AppCompatActivity
import com.example.ViewModelFactory
import javax.inject.Inject

// Named only by the injector map; it has no screen of its own.
class LeadGenActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
}
