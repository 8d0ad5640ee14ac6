package com.prirovia.gateway.screens.smallplug.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.example.AppInjector
import com.example.SmallplugViewModel
import com.example.ViewModelFactory
import javax.inject.Inject

class SmallPlugActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val viewModel: SmallplugViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[SmallplugViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppInjector.getInstance().dispatchingAndroidInjector.inject(this)
        super.onCreate(savedInstanceState)
        // The package's standalone web view shows the smallplug page.
        startActivity(
            Intent(this, StandaloneWebViewActivity::class.java)
                .putExtra("URL", viewModel.buildSmallplugUrl())
        )
        finish()
    }
}
