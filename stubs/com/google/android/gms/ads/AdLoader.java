// Stand-in for the Google Mobile Ads AdLoader (play-services-ads), which is not served here. loadAd
// hands the native-ad listener a plain ad whose fields are blank, or the ad a test set with
// setNextAdForTest.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.StandInNativeAd;

public class AdLoader {

    private static NativeAd nextAd;

    /** Test hook: the ad that the next loadAd hands over (null gives a blank one). */
    public static void setNextAdForTest(NativeAd ad) {
        nextAd = ad;
    }

    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        nativeAdListener = builder.nativeAdListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest adRequest) {
        NativeAd ad = nextAd != null ? nextAd : new StandInNativeAd();
        nextAd = null;
        // Never calls onAdFailedToLoad; the real loader fetches over the network and reports
        // failures there.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (nativeAdListener != null) {
                nativeAdListener.onNativeAdLoaded(ad);
            }
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * Options are dropped here; the real loader applies them to the request.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
