/*
 * Sends the user on from a logout request to the compliance screen, or reports a logout failure.
 * onCreate injects dependencies and calls checkBrokerAndProceed, which reads the view model's
 * broker configs and picks the first one. If that broker is an iframe platform and its redirect
 * params are not yet fetched, observeRedirectParams waits for them before going on. Otherwise
 * startComplianceFlow opens ComplianceDialogActivity at once. Every path ends with finish(), so
 * this screen never stays on the back stack.
 */
package com.prirovia.gateway.screens.common

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.example.AppInjector
import com.example.BrokerViewModel
import com.example.Outcome
import com.example.ViewModelFactory
import com.example.getPackagerVersion
import com.prirovia.gateway.R
import com.prirovia.gateway.data.SdkConstants
import javax.inject.Inject

class LogoutRedirectActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val viewModel: BrokerViewModel by lazy { ViewModelProvider(this, viewModelFactory).get(BrokerViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate so that viewModelFactory is set before the
        // lazy viewModel is first read.
        AppInjector.getInstance().dispatchingAndroidInjector.inject(this)
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.TRANSPARENT
        setContentView(R.layout.activity_logout_redirect)

        checkBrokerAndProceed()
    }

    private fun observeRedirectParams() {
        viewModel.getBrokerRedirectParams().observe(this, Observer {
            // A non-null payload means the params arrived, so the compliance flow can start.
            if (it.data != null) {
                // launch compliance sheet
                startComplianceFlow()
            }
            if (it.status == Outcome.ERROR)
                viewModel.handleLogoutFailure(
                    SdkConstants.ErrorMap.API_ERROR.code,
                    SdkConstants.ErrorMap.API_ERROR.error
                )
            finish()
        })
    }

    private fun checkBrokerAndProceed() {
        // An empty config list reports NO_BROKER_ERROR through the view model and closes the
        // screen. Otherwise only the first config (index 0) is used.
        if (!viewModel.getBrokerConfigs().isEmpty()) {
            val brokerConfig = viewModel.getBrokerConfigs()[0]
            viewModel.setBrokerConfig(brokerConfig, this.getPackagerVersion())
            if (brokerConfig.isIframePlatform && !viewModel.isRedirectParamsFetched()) {
                // wait for redirect params
                observeRedirectParams()
            } else {
                // launch compliance sheet
                startComplianceFlow()
            }
        } else {
            viewModel.handleLogoutFailure(
                SdkConstants.ErrorMap.NO_BROKER_ERROR.code,
                SdkConstants.ErrorMap.NO_BROKER_ERROR.error
            )
            finish()
        }
    }

    private fun startComplianceFlow() {
        val transactionId = viewModel.transactionId
        // The !! throws unless a broker config has already been selected in the view model.
        val brokerConfig = viewModel.getSelectedBrokerConfig()!!
        ComplianceDialogActivity.start(
            this,
            transactionId,
            "NON_TRANSACTIONAL_INTENT",
            brokerConfig
        )
        finish()
    }

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, LogoutRedirectActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
