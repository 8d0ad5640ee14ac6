package com.prirovia.gateway.screens.transaction.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.example.AppInjector
import com.example.FragmentLoginFallbackBinding
import com.example.TransactionStatusViewModel
import com.example.ViewModelFactory
import com.example.loadWithGlide
import java.util.Locale
import javax.inject.Inject

/**
 * A simple [Fragment] subclass.
 * Use the [LoginFallbackFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class LoginFallbackFragment : Fragment() {

    /**
     * Being inner, an Action can only be created from a LoginFallbackFragment instance.
     */
    inner class Action(val type: String)

    interface Listener {
        /**
         * Receives the action the user picked on this screen, e.g. "web" or "quit".
         */
        fun onAction(action: Action)
    }

    private val TAG = "LoginFallbackFragment"

    private lateinit var binding: FragmentLoginFallbackBinding

    private var brokerName: String? = null
    private var brokerLogoUrl: String? = null
    private var listener: Listener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is only set when the host activity implements Listener. Otherwise the web
        // and quit buttons do nothing.
        if (activity is Listener) {
            listener = activity as Listener
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * This relies on the injection in onCreate having already set viewModelFactory.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(TransactionStatusViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppInjector.getInstance().dispatchingAndroidInjector.inject(this)
        super.onCreate(savedInstanceState)
        // The keys "param1" and "param2" must match the ones written in newInstance.
        arguments?.let {
            brokerName = it.getString("param1")
            brokerLogoUrl = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentLoginFallbackBinding.inflate(inflater, container, false)

        // The logo is only loaded when the host is a TransactionProcessActivity, because loading
        // needs that activity's breadcrumb and breadcrumbCategory.
        brokerLogoUrl?.let {
            (activity as? TransactionProcessActivity)?.let { activity ->
                binding.brokerLogoPlaceholder.loadWithGlide(
                    uri = it,
                    activity = activity,
                    viewModel = viewModel,
                    breadcrumb = activity.breadcrumb,
                    breadcrumbCategory = activity.breadcrumbCategory
                )
            }
        }

        // With no broker name, the heading and both continue buttons keep their layout defaults
        // and get no click handlers. Only quit is always wired.
        brokerName?.let {
            // Locale.ROOT upper-cases only the first character, independent of device language:
            // "abc" becomes "Abc".
            val brokerName = it.capitalize(Locale.ROOT)
            binding.headingText.text = "Login with $brokerName"
            binding.btnContinueWithApp.apply {
                setOnClickListener {
                    requireActivity().let { activity ->
                        BrokerAppLauncher.launchBrokerApp(activity, brokerName)
                    }
                }
                text = "Continue with $brokerName app"
            }

            binding.btnContinueOnWeb.setOnClickListener {
                listener?.onAction(Action("web"))
            }
        }

        binding.btnQuit.setOnClickListener {
            listener?.onAction(Action("quit"))
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param brokerName The broker that this fragment represents
         * @param brokerLogoUrl The logo shown for the broker
         * @return A new instance of fragment LoginFallbackFragment.
         */
        @JvmStatic
        fun newInstance(brokerName: String?, brokerLogoUrl: String?) =
            LoginFallbackFragment().apply {
                // These argument keys are read back in onCreate.
                arguments = Bundle().apply {
                    putString(
                        "param1",
                        brokerName
                    )
                    putString(
                        "param2",
                        brokerLogoUrl
                    )
                }
            }
    }
}
