/*
 * Tests MainActivity's Support tab. Each test starts from a new SettingsStore with proVersion off,
 * opens the tab and idles the looper. The click helper returns the next activity the app started,
 * or null when a row opens a dialog instead. The purchase tests set an owned purchase through
 * BillingClient.setOwnedPurchaseForTest, and the @After clears it so the next test starts with
 * none.
 */
package com.drareren.screenrecorder

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.media2.SettingsStore
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.drareren.screenrecorder.activity.MainActivity
import com.profre.android.screenrecorder.R
import helpers.responseCodeToString
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** The Support tab, and the Pro purchase over the (unpaid) billing stand-in. */
@RunWith(RobolectricTestRunner::class)
class SupportJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity

    @Before
    fun openSupportTab() {
        SettingsStore.setInstance(null)
        SettingsStore.getInstance(app).proVersion = false
        activity = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra("EXTRA_KEY_OPEN_FRAGMENT", 3)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun noPurchase() = BillingClient.setOwnedPurchaseForTest(null)

    private fun click(id: Int): Intent? {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun showsNameAndVersionAndEachRowStartsWhatItNames() {
        assertEquals("Screen Recorder Version 1.0", activity.findViewById<TextView>(R.id.txtAppName).text.toString())

        // The changelog row starts no activity; it shows a dialog holding a WebView.
        assertEquals(null, click(R.id.btnChangeLog))
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<WebView>(R.id.webViewChangeLog))

        val rate = click(R.id.btnRateApp)!!
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals("market://details?id=${app.packageName}", rate.dataString)

        // The started intent carries the send intent in EXTRA_INTENT, and that intent's text ends
        // with the store link.
        val share = click(R.id.btnShareApp)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=${app.packageName}"))

        assertEquals(Intent.ACTION_VIEW, click(R.id.btnMoreApp)!!.action)
    }

    @Test
    fun proPurchaseFlowEndsUnpaidAndTheButtonStays() {
        ShadowLog.clear()
        // With no owned purchase, the flow logs a throwable naming USER_CANCELED, the Pro button
        // stays visible and ads are not removed.
        click(R.id.btnProVersion)
        assertTrue(ShadowLog.getLogs().any { it.throwable?.message == "purchase unsuccessful - responseCode = USER_CANCELED" })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnProVersion).visibility)
        assertFalse(activity.isAdsRemoved())
    }

    @Test
    fun ownedProHidesTheButtonAndRemovesAds() {
        // With a pro_version purchase set as owned, the same click hides the button and removes
        // ads.
        BillingClient.setOwnedPurchaseForTest(
            Purchase("""{"productId":"pro_version","purchaseToken":"t","purchaseState":0,"acknowledged":false}""", ""))
        click(R.id.btnProVersion)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnProVersion).visibility)
        assertTrue(activity.isAdsRemoved())
    }

    @Test
    fun responseCodesReadAsTheirNames() {
        // Known codes read as their names, and a code with no name reads as UNKNOWN with its
        // number, as 99 shows.
        assertEquals("ITEM_ALREADY_OWNED", 7.responseCodeToString())
        assertEquals("SERVICE_DISCONNECTED", (-1).responseCodeToString())
        assertEquals("UNKNOWN(99)", 99.responseCodeToString())
    }
}
