/*
 * Shows an about/support screen with the app name and version and five buttons that share one
 * click listener, which dispatches on view id. The pro-version button is hidden if the host
 * MainActivity reports ads removed. The billing callback also hides it, and tells the activity to
 * disable ads, once loading turns true. BillingManager is built lazily, with this fragment as its
 * callback, on first use.
 */
package com.drareren.screenrecorder.tasksettings.support

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import changelog.ChangeLogDialog
import com.android.billingclient.api.SkuDetails
import com.drareren.screenrecorder.activity.MainActivity
import com.profre.android.screenrecorder.R
import app.databinding.AboutAppBinding
import helpers.BillingManager
import helpers.AppHelper
import app.media2.SkuDetailsCallback

class SupportFragment : Fragment(R.layout.fragment_support), SkuDetailsCallback {

    /**
     * Set in onViewCreated and read by showChangeLog and onLoadingChanged, so those must run only
     * after the view exists.
     */
    private lateinit var binding: AboutAppBinding

    /**
     * Built on first access, a pro purchase click or a SKU list, and needs the fragment attached
     * then because it calls requireActivity().
     */
    private val billingManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        BillingManager(requireActivity(), this)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = AboutAppBinding.bind(view)

        binding.btnChangeLog.setOnClickListener(clickListener)
        binding.btnRateApp.setOnClickListener(clickListener)
        binding.btnShareApp.setOnClickListener(clickListener)
        binding.btnMoreApp.setOnClickListener(clickListener)
        binding.btnProVersion.setOnClickListener(clickListener)

        binding.txtAppName.text =
            "${resources.getString(R.string.app_name)} Version ${AppHelper.getVersionName(requireContext())}"

        // The host must be MainActivity, or this cast throws ClassCastException.
        if ((requireActivity() as MainActivity).isAdsRemoved()) {
            binding.btnProVersion.visibility = View.GONE
        }

    }

    /**
     * A fresh AppHelper is made per click, and ids not listed fall through with no action.
     */
    private val clickListener = View.OnClickListener { v ->
        val appHelper = AppHelper(requireContext())
        when (v.id) {
            R.id.btnChangeLog -> {
                showChangeLog()
            }
            R.id.btnRateApp -> {
                appHelper.rateApp(requireContext().packageName)
            }
            R.id.btnShareApp -> {
                appHelper.shareApp(requireContext().packageName)
            }
            R.id.btnMoreApp -> {
                appHelper.openMoreApps()
            }
            R.id.btnProVersion -> {
                billingManager.purchasePro()
            }
        }
    }

    private fun showChangeLog() {
        // The dialog receives the app-name label's current text color.
        ChangeLogDialog.showChangeLog(requireContext(), binding.txtAppName.currentTextColor)
    }

    override fun onLoadingChanged(loading: Boolean) {
        if (loading) {
            binding.btnProVersion.visibility = View.GONE
            (requireActivity() as MainActivity).disableAds()
        }
    }

    /**
     * Only the first SKU is passed on, and an empty list leaves billingManager untouched.
     */
    override fun onSkuDetailsLoaded(skuDetailsList: MutableList<SkuDetails>) {
        if (skuDetailsList.isNotEmpty()) {
            billingManager.updateSkuDetails(skuDetailsList[0])
        }
    }
}
