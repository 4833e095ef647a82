/*
 * Listeners that drive the ads consent flow and hide ad views. The consent status decides whether
 * the ad is requested as personalised, and an unknown status in the EEA shows the consent form;
 * every path ends in reloadAd. A failed ad load hides the view that would have shown it.
 */
package app.media2

import android.view.View
import com.drareren.screenrecorder.utils.AdsType
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAdView

/** The consent form's answer sets personalised or not, then the ad loads. */
class ConsentFormListener(private val manager: NativeAdManager, private val adsType: AdsType) :
    com.google.ads.consent.ConsentFormListener() {

    override fun onConsentFormLoaded() {
        // Nothing is shown if the manager holds no form.
        manager.consentForm?.show()
    }

    override fun onConsentFormClosed(consentStatus: ConsentStatus?, userPrefersAdFree: Boolean?) {
        // Only PERSONALIZED keeps personalised ads; null or any other status turns them off,
        // whatever the ad-free answer.
        manager.setPersonalizedAds(consentStatus == ConsentStatus.PERSONALIZED)
        manager.reloadAd(adsType)
    }

    override fun onConsentFormError(reason: String?) {
        // A form that fails to load still leads to an ad, non-personalised.
        manager.setPersonalizedAds(false)
        manager.reloadAd(adsType)
    }
}

/** The stored consent decides the ad request; an unknown status in the EEA asks with the form. */
class ConsentUpdateListener(private val manager: NativeAdManager, private val adsType: AdsType) :
    ConsentInfoUpdateListener {

    override fun onConsentInfoUpdated(consentStatus: ConsentStatus?) {
        when (consentStatus) {
            // PERSONALIZED reloads without touching the personalised setting.
            ConsentStatus.PERSONALIZED -> manager.reloadAd(adsType)
            ConsentStatus.NON_PERSONALIZED -> {
                manager.setPersonalizedAds(false)
                manager.reloadAd(adsType)
            }
            else -> if (ConsentInformation.getInstance(manager.context).isRequestLocationInEeaOrUnknown) {
                manager.showConsentForm(adsType)
            } else {
                manager.reloadAd(adsType)
            }
        }
    }

    override fun onFailedToUpdateConsentInfo(reason: String?) {
        // A failed status lookup still loads the ad with the current setting.
        manager.reloadAd(adsType)
    }
}

/** Hides the banner-style ad view when no ad comes. */
class ViewAdListener(private val adView: NativeAdView) : AdListener() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        adView.visibility = View.GONE
    }
}

/** Hides the dialog's ad view when no ad comes. */
class MediaAdListener(private val adView: NativeAdView) : AdListener() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        adView.visibility = View.GONE
    }
}
