/*
 * Loads AdMob native ads, binds their assets into a NativeAdView, and starts the consent flow that
 * decides whether requests are personalized. The ad unit id, the divider flag and personalizedAds
 * are shared state that every load reads, so they must be set before loadAd or loadAdInto. Both
 * load paths build an AdLoader whose native-ad callback destroys the previously held ad, stores
 * the new one and binds it. loadAd fills a compact layout found in the hosting Activity, and
 * loadAdInto fills a fuller layout with media, body, price and rating. initAds and showConsentForm
 * hand their results to listeners that receive this manager.
 */
package app.media2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRatingBar

import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentInformation
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import com.drareren.screenrecorder.utils.AdsType
import com.profre.android.screenrecorder.R

import java.net.MalformedURLException
import java.net.URL

/**
 * Keeps the most recently bound NativeAd in nativeAd and destroys the previous one when a new ad
 * arrives; context must be an Activity for loadAd.
 */
class NativeAdManager(internal val context: Context) {
    private var nativeAd: NativeAd? = null
    /**
     * Only bindNativeAdView sets this, so hideAdView hides the view from the loadAd path, not the
     * view passed to loadAdInto.
     */
    private var adView: NativeAdView? = null
    /**
     * buildAdRequest reads this to choose between the plain request and the non-personalized one;
     * it stays personalized until setPersonalizedAds(false).
     */
    private var personalizedAds = true
    /**
     * Read when each AdLoader is built, so a change affects only later loads.
     */
    private var adUnitId = ""
    /**
     * Only the compact layout filled by bindNativeAdView reads this.
     */
    private var showAdsDivider = true

    /**
     * Holds the most recently built consent form; it stays null until showConsentForm runs.
     */
    internal var consentForm: ConsentForm? = null

    @SuppressLint("InflateParams")
    internal fun loadAd() {
        // The cast throws ClassCastException unless context is an Activity. The view is looked up
        // once, before the request, so the ad is bound into this same view when it arrives
        // asynchronously.
        val mAdView = (context as Activity).findViewById<NativeAdView>(R.id.nativeAdView)

        AdLoader.Builder(context, adUnitId)
            .forNativeAd { ad -> bindNativeAdView(ad, mAdView) }
            .withAdListener(ViewAdListener(mAdView))
            .build()
            .loadAd(buildAdRequest())
    }

    /**
     * Starts a fresh load through loadAd with the current unit id and personalization flag.
     */
    internal fun reloadAd(adsType: AdsType) {
        loadAd()
    }

    /**
     * Fills the compact layout with headline, icon, advertiser and call to action. Any exception
     * during binding is caught and ignored, so a missing id or a wrong view type leaves the view
     * partly filled.
     */
    private fun bindNativeAdView(ad: NativeAd, adView: NativeAdView) {
        try {
            // The old ad is destroyed before its reference is replaced, because it can't be
            // reached afterwards.
            nativeAd?.destroy()

            nativeAd = ad
            this.adView = adView

            adView.findViewById<View>(R.id.adsDivider).visibility =
                if (showAdsDivider) View.VISIBLE else View.GONE

            // These assignments register each child view with its asset on the NativeAdView.
            adView.iconView = adView.findViewById(R.id.ad_app_icon)
            adView.headlineView = adView.findViewById(R.id.ad_headline)
            adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
            adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)

            (adView.headlineView as TextView).text = ad.headline

            // A missing icon uses GONE so its space collapses, while a missing advertiser or call
            // to action uses INVISIBLE and keeps its space.
            if (ad.icon == null) {
                adView.iconView.visibility = View.GONE
            } else {
                (adView.iconView as ShapeableImageView).setImageDrawable(ad.icon.drawable)
                adView.iconView.visibility = View.VISIBLE
            }

            if (ad.advertiser == null) {
                adView.advertiserView.visibility = View.INVISIBLE
            } else {
                (adView.advertiserView as TextView).text = ad.advertiser
                adView.advertiserView.visibility = View.VISIBLE
            }

            if (ad.callToAction == null) {
                adView.callToActionView.visibility = View.INVISIBLE
            } else {
                adView.callToActionView.visibility = View.VISIBLE
                (adView.callToActionView as MaterialButton).text = ad.callToAction
            }

            // setNativeAd runs last, after every asset view has been registered and filled.
            adView.setNativeAd(ad)
        } catch (e: Exception) {
        }
    }

    /**
     * loadAdInto uses this fuller binding: it registers eight asset views, including media, body,
     * price and star rating. Unlike bindNativeAdView it catches nothing.
     */
    private fun bindNativeAdViews(unifiedNativeAd: NativeAd, adView: NativeAdView) {
        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        (adView.headlineView as TextView).text = unifiedNativeAd.headline

        // The media view takes the ad's media content, which is video or an image.
        adView.mediaView.setMediaContent(unifiedNativeAd.mediaContent)

        if (unifiedNativeAd.body == null) {
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = unifiedNativeAd.body
        }

        if (unifiedNativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = unifiedNativeAd.callToAction
        }

        if (unifiedNativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ShapeableImageView).setImageDrawable(
                unifiedNativeAd.icon!!.drawable
            )
            adView.iconView.visibility = View.VISIBLE
        }

        if (unifiedNativeAd.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = unifiedNativeAd.price
        }

        if (unifiedNativeAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as AppCompatRatingBar).rating =
                unifiedNativeAd.starRating!!.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }

        if (unifiedNativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = unifiedNativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }

        adView.setNativeAd(unifiedNativeAd)
    }

    /**
     * Each call starts from a new AdRequest.Builder, so no extras carry over from one request to
     * the next.
     */
    private fun buildAdRequest(): AdRequest {
        return if (personalizedAds) {
            buildPersonalizedRequest()
        } else buildNonPersonalizedRequest()
    }

    private fun adRequestBuilder() = AdRequest.Builder()

    private fun buildNonPersonalizedRequest(): AdRequest {
        val extras = Bundle()
        // On the AdMob adapter's extras bundle, "npa" set to "1" asks for non-personalized ads.
        extras.putString("npa", "1")

        return adRequestBuilder()
            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            .build()
    }

    private fun buildPersonalizedRequest(): AdRequest {
        return adRequestBuilder().build()
    }

    /**
     * Builds a form that offers both personalized and non-personalized choices, then starts
     * loading it; the listener gets this manager and adsType.
     */
    internal fun showConsentForm(adsType: AdsType) {
        val privacyUrl: URL
        try {
            // The URL is a constant, so the MalformedURLException branch only returns without
            // building a form.
            privacyUrl = URL("https://app-maker.example/main-page/privacy-policy/")
        } catch (e: MalformedURLException) {
            return
        }

        consentForm = ConsentForm.Builder(context, privacyUrl)
            .withListener(ConsentFormListener(this, adsType))
            .withPersonalizedAdsOption()
            .withNonPersonalizedAdsOption()
            .build()
        // load() only starts loading the form; nothing in this method shows it.
        consentForm!!.load()
    }

    /**
     * Returns the last ad stored by either load path, or null before any ad has loaded.
     */
    fun getNativeAd() = nativeAd

    fun hideAdView() {
        adView?.visibility = View.GONE
    }

    /**
     * Requests updated consent status for the publisher id; ConsentUpdateListener receives the
     * result together with this manager and adsType.
     */
    fun initAds(adsType: AdsType) {
        ConsentInformation.getInstance(context)
            .requestConsentInfoUpdate(arrayOf("pub-XXXXXXXXXXXXXXXX"), ConsentUpdateListener(this, adsType))
    }

    /**
     * Sets both values that loadAd reads; setAdUnitId changes only the id.
     */
    fun setAdsId(adsId: String, showAdsDivider: Boolean) {
        adUnitId = adsId
        this.showAdsDivider = showAdsDivider
    }

    @SuppressLint("InflateParams")
    fun loadAdInto(adView: NativeAdView) {
        // Unlike loadAd, this binds into the view the caller passes, so it doesn't need an
        // Activity.
        val builder = AdLoader.Builder(context, adUnitId)
        // The previous ad is destroyed before the new one replaces it in nativeAd.
        builder.forNativeAd { ad ->
            getNativeAd()?.destroy()
            nativeAd = ad
            bindNativeAdViews(ad, adView)
        }

        // Video ads start muted.
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()

        builder.withNativeAdOptions(
            NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build()
        )

        val adLoader = builder
            .withAdListener(MediaAdListener(adView))
            .build()

        adLoader.loadAd(buildAdRequest())
    }

    fun setPersonalizedAds(personalizedAds: Boolean) {
        this.personalizedAds = personalizedAds
    }

    fun setAdUnitId(id: String) {
        this.adUnitId = id
    }
}
