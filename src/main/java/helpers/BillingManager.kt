/*
 * Runs the Pro in-app purchase through Play Billing. Construction starts the connection; after
 * setup it queries owned in-app purchases, then the Pro product's details, and hands the details
 * to the callback. Owned Pro purchases are acknowledged when needed and mark Pro as owned, both
 * from that query and from later purchase updates. purchasePro launches the flow with details
 * supplied through updateSkuDetails, or records that it waits for them; every non-OK result is
 * logged, not thrown.
 */
package helpers

import android.app.Activity
import app.logging.Logger
import app.media2.SkuDetailsCallback
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.drareren.screenrecorder.utils.DonationException

/**
 * The app's wrapper over Play Billing: connects, loads the Pro product's details
 * (callback.onSkuDetailsLoaded) and the owned purchases (callback.onLoadingChanged(true) when Pro is
 * owned), and launches the Pro purchase flow. Failures are logged as DonationException.
 */
class BillingManager(private val activity: Activity, private val callback: SkuDetailsCallback) :
    PurchasesUpdatedListener {

    private val billingClient =
        BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build()
    private var skuDetails: SkuDetails? = null
    private var proOwned = false
    /** A purchasePro() that came before the details: the flow starts once they arrive. */
    private var purchaseWaiting = false

    init {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (failed("connect", billingResult)) return
                // Details are requested inside the purchases callback, so they are queried only
                // after that query finishes, even when it failed.
                billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { result, purchases ->
                    if (!failed("query purchases", result)) handlePurchases(purchases)
                    val params = SkuDetailsParams.newBuilder().setSkusList(listOf(PRO_SKU))
                        .setType(BillingClient.SkuType.INAPP).build()
                    billingClient.querySkuDetailsAsync(params) { detailsResult, list ->
                        if (!failed("query product details", detailsResult) && list != null) {
                            callback.onSkuDetailsLoaded(list)
                        }
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                Logger.warning("Billing service disconnected")
            }
        })
    }

    /**
     * Any response other than OK logs a DonationException with the action name and code, e.g.
     * ("purchase", 1) for a cancelled purchase, and returns true so the caller stops.
     */
    private fun failed(action: String, result: BillingResult): Boolean {
        if (result.responseCode == BillingResponseCode.OK) return false
        Logger.error(DonationException(action, result.responseCode), "Billing")
        return true
    }

    private fun handlePurchases(purchases: List<Purchase>) {
        for (purchase in purchases) {
            // Only Pro purchases in the PURCHASED state count; pending ones and other products are
            // skipped.
            if (PRO_SKU !in purchase.skus || purchase.purchaseState != Purchase.PurchaseState.PURCHASED) continue
            if (!purchase.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                // The acknowledge is started but not awaited: Pro is marked owned at once, and an
                // acknowledge failure is only logged.
                billingClient.acknowledgePurchase(params) { failed("acknowledge", it) }
            }
            proOwned = true
            purchaseWaiting = false
            // The callback fires once per matching purchase; a waiting purchase request is dropped
            // because Pro is now owned.
            callback.onLoadingChanged(true)
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (!failed("purchase", billingResult) && purchases != null) handlePurchases(purchases)
    }

    fun updateSkuDetails(details: SkuDetails) {
        skuDetails = details
        // Replays a purchasePro call that arrived before any details.
        if (purchaseWaiting) purchasePro()
    }

    fun purchasePro() {
        // Owning Pro makes this a no-op; without details it only records the wait, and
        // updateSkuDetails starts the flow later.
        if (proOwned) return
        val details = skuDetails
        purchaseWaiting = details == null
        if (details == null) return
        // Only the launch result is checked here; the purchase outcome arrives later through
        // onPurchasesUpdated.
        failed("purchase", billingClient.launchBillingFlow(activity,
            BillingFlowParams.newBuilder().setSkuDetails(details).build()))
    }

    companion object {
        const val PRO_SKU = "pro_version"
    }
}

/** The name of a BillingResponseCode, e.g. 1 gives "USER_CANCELED". */
fun Int.responseCodeToString(): String = when (this) {
    BillingResponseCode.SERVICE_TIMEOUT -> "SERVICE_TIMEOUT"
    BillingResponseCode.FEATURE_NOT_SUPPORTED -> "FEATURE_NOT_SUPPORTED"
    BillingResponseCode.SERVICE_DISCONNECTED -> "SERVICE_DISCONNECTED"
    BillingResponseCode.OK -> "OK"
    BillingResponseCode.USER_CANCELED -> "USER_CANCELED"
    BillingResponseCode.SERVICE_UNAVAILABLE -> "SERVICE_UNAVAILABLE"
    BillingResponseCode.BILLING_UNAVAILABLE -> "BILLING_UNAVAILABLE"
    BillingResponseCode.ITEM_UNAVAILABLE -> "ITEM_UNAVAILABLE"
    BillingResponseCode.DEVELOPER_ERROR -> "DEVELOPER_ERROR"
    BillingResponseCode.ERROR -> "ERROR"
    BillingResponseCode.ITEM_ALREADY_OWNED -> "ITEM_ALREADY_OWNED"
    BillingResponseCode.ITEM_NOT_OWNED -> "ITEM_NOT_OWNED"
    BillingResponseCode.NETWORK_ERROR -> "NETWORK_ERROR"
    else -> "UNKNOWN($this)"
}
