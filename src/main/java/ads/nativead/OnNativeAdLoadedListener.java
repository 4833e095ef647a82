package ads.nativead;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Receives each loaded native ad. The ad argument is annotated non-null.
 */
public interface OnNativeAdLoadedListener {

    /** Called when the native ad has finished loading. */
    void onNativeAdLoaded(@RecentlyNonNull NativeAd nativeAd);
}
