/*
 * Shows a consent dialog, with copy from the config, before a broker flow continues. start() packs
 * the url, intent type and broker config as extras. Continue passes them on to
 * TransactionProcessActivity. Cancel or back reports USER_CANCELLED: as a logout failure for
 * NON_TRANSACTIONAL_INTENT, otherwise as an errored transaction. Either way the activity finishes
 * afterwards.
 */
package com.prirovia.gateway.screens.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.example.AppInjector
import com.example.ConsentViewModel
import com.example.ViewModelFactory
import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.data.models.BrokerConfig
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import com.prirovia.gateway.screens.transaction.activity.TransactionProcessActivity
import javax.inject.Inject

class ComplianceDialogActivity : AppCompatActivity() {

    companion object {
        /** url is the broker's platform URL, or the transaction id for NON_TRANSACTIONAL_INTENT. */
        fun start(activity: Activity, url: String, intentType: String, brokerConfig: BrokerConfig?) {
            activity.startActivity(
                Intent(activity, ComplianceDialogActivity::class.java)
                    .putExtra("url", url)
                    .putExtra("intentType", intentType)
                    .putExtra("brokerConfig", brokerConfig)
            )
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Lazy, so the factory is read only after onCreate has injected it.
     */
    private val viewModel: ConsentViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[ConsentViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so the @Inject field is set before anything can
        // use the view model.
        AppInjector.getInstance().dispatchingAndroidInjector.inject(this)
        super.onCreate(savedInstanceState)
        // The compliance copy comes from the copy config.
        val copy = viewModel.getBrowserConsent()
        // Button presses dismiss the dialog rather than cancel it, so the Cancel button and the
        // cancel listener never both call dismissed().
        AlertDialog.Builder(this)
            .setTitle(copy?.title)
            .setMessage(copy?.subTitle)
            .setPositiveButton("Continue") { _, _ -> accept() }
            .setNegativeButton("Cancel") { _, _ -> dismissed() }
            .setOnCancelListener { dismissed() }
            .show()
    }

    private fun accept() {
        // url and intentType must be present, or the !! throws; a missing brokerConfig is passed
        // on as null.
        TransactionProcessActivity.start(
            this,
            intent.getStringExtra("url")!!,
            intent.getStringExtra("intentType")!!,
            intent.getParcelableExtra("brokerConfig")
        )
        finish()
    }

    private fun dismissed() {
        val error = SdkConstants.ErrorMap.USER_CANCELLED
        if (intent.getStringExtra("intentType") == "NON_TRANSACTIONAL_INTENT") {
            // The argument order differs between the two calls: handleLogoutFailure takes the code
            // first, while markTransactionErrored takes the message first.
            viewModel.handleLogoutFailure(error.code, error.error)
        } else {
            viewModel.markTransactionErrored(error.error, error.code)
            viewModel.setTransactionOutcome(false, PriroviaGatewaySdk.Result.ERROR, null, error.code, error.error)
        }
        finish()
    }
}
