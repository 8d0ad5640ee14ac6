/*
 * Runs the account opening flow in a Trusted Web Activity and returns its result to the app.
 * onCreate wires the view model observers first and then reads the starting intent. An intent with
 * no action leads to markFinished; the finished live data then launches the TWA when it emits
 * true. When the flow returns through an ACTION_VIEW link, or the screen resumes after a launch,
 * the lead status is fetched. The result live data then saves the outcome and finishes the screen.
 * The twaLaunched flag links these two paths.
 */
package com.prirovia.gateway.screens.useAccountOpening.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsCallback
import androidx.lifecycle.ViewModelProvider
import com.example.AccountOpeningViewModel
import com.example.ActivityUseAccountOpeningBinding
import com.example.AppInjector
import com.example.ErrorMessage
import com.example.ViewModelFactory
import com.google.androidbrowserhelper.trusted.QualityEnforcer
import com.google.androidbrowserhelper.trusted.TwaLauncher
import com.google.gson.Gson
import javax.inject.Inject

class USEAccountOpeningActivity: AppCompatActivity() {

    companion object {
        /**
         * The intent names only the class and sets no action, so handleIntent takes the
         * markFinished branch.
         */
        fun launch(activity: Activity) {
            val intent = Intent(activity, USEAccountOpeningActivity::class.java)
            activity.startActivity(intent)
            // Passing zero for both the enter and the exit animation turns off the transition.
            activity.overridePendingTransition(0, 0) // no animations
        }
    }

    private lateinit var binding: ActivityUseAccountOpeningBinding

    /**
     * True after launchTwa. onResume reads it, so that coming back to this screen queues a status
     * lookup. The link path clears it so the same return is not looked up twice.
     */
    private var twaLaunched = false

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val viewModel: AccountOpeningViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(AccountOpeningViewModel::class.java)
    }

    private val qualityEnforcer: CustomTabsCallback = QualityEnforcer()

    private val TAG = "USEAccountOpeningActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to run before anything reads viewModel, because the lazy delegate needs
        // viewModelFactory and reading it uninitialised throws.
        AppInjector.getInstance().dispatchingAndroidInjector.inject(this)
        // The theme is set before super.onCreate so that it applies when the window and views are
        // created.
        setTheme(com.prirovia.gateway.R.style.Theme_PriroviaGateway)
        super.onCreate(savedInstanceState)

        window.statusBarColor = Color.TRANSPARENT

        binding = ActivityUseAccountOpeningBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The observers are registered before handleIntent, so whatever that call triggers reaches
        // a screen that is already listening.
        observeViewModel()
        handleIntent(intent)
    }

    override fun onDestroy() {
        // The service is unbound before super.onDestroy, while the activity is still a valid
        // context.
        viewModel.unbindTrustedService(this)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        if (twaLaunched) {
            // The call passes no leadId, unlike the link path.
            viewModel.fetchLeadStatus()
        }
        super.onResume()
    }

    private fun observeViewModel() {
        viewModel.getFinishedLiveData().observe(
            this
        ) { shouldLaunchCustomTab -> if (shouldLaunchCustomTab) launchTwa() }

        viewModel.getResultLiveData().observe(this) { result: Any ->
            if (result.toString() != ErrorMessage.DEFAULT.message()) {
                viewModel.saveAccountOpeningResult(Gson().toJson(result))
            }
            finish()
        }
    }

    private fun launchTwa() {
        Log.d(TAG, "launching TWA")
        TwaLauncher(this).launch(viewModel.buildTrustedWebIntent(this), qualityEnforcer, null, null)
        // The flag is set only after the launch call returns. If launch throws, it stays false.
        twaLaunched = true
    }

    private fun handleIntent(intent: Intent) {
        // A missing action marks the explicit start from launch.
        if (intent.action == null) {
            viewModel.markFinished()
            return
        }
        val data = intent.data
        Log.d(TAG, "handleIntent: App Link Data = $data")
        // Any other non-null action is ignored.
        if (Intent.ACTION_VIEW == intent.action) {
            // leadId is null when the intent has no data or the link has no such parameter.
            val leadId = data?.getQueryParameter("leadId")
            // The link's lookup is the one that answers, so the resume that follows fetches no
            // second status.
            twaLaunched = false
            viewModel.fetchLeadStatus(leadId)
        }
    }
}
