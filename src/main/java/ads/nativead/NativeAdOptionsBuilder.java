package ads.nativead;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.ads.VideoOptions;

/**
 * A builder for {@link NativeAdOptions}.
 */
public final class NativeAdOptionsBuilder {
    /**
     * Package-private so that NativeAdOptions can read them directly when it is built.
     */
    boolean requestMultipleImages;
    boolean returnUrlsForImageAssets;
    VideoOptions videoOptions;
    int mediaAspectRatio;
    boolean requestCustomMuteThisAd;
    int adChoicesPlacement;

    /**
     * Default constructor.
     */
    public NativeAdOptionsBuilder() {
        // Defaults used when a setter is never called. videoOptions stays null, so
        // NativeAdOptions.getVideoOptions returns null in that case.
        requestMultipleImages = false;
        mediaAspectRatio = 0;
        requestCustomMuteThisAd = false;
        adChoicesPlacement = 1;
        returnUrlsForImageAssets = false;
    }

    /**
     * Returns the specified {@link NativeAdOptions} object.
     */
    @RecentlyNonNull
    public NativeAdOptions build() {
        // Values are copied into the options at this call, so later setter calls on this builder
        // leave earlier results unchanged. One builder can produce several differing instances.
        return new NativeAdOptions(this);
    }

    /**
     * Specifies the preferred placement corner for the AdChoices icon.
     */
    @RecentlyNonNull
    public NativeAdOptionsBuilder setAdChoicesPlacement(
            int adchoicesPosition) {
        this.adChoicesPlacement = adchoicesPosition;
        return this;
    }

    /**
     * Sets the preferred media aspect ratio for the ad.
     */
    @RecentlyNonNull
    public NativeAdOptionsBuilder setMediaAspectRatio(
            int mediaAspectRatio) {
        this.mediaAspectRatio = mediaAspectRatio;
        return this;
    }

    /** Sets whether URLs are returned for image assets. */
    @RecentlyNonNull
    public NativeAdOptionsBuilder setReturnUrlsForImageAssets(
            boolean returnUrlsForImageAssets) {
        this.returnUrlsForImageAssets = returnUrlsForImageAssets;
        return this;
    }


    /**
     * Sets whether the publisher is requesting the "Mute This Ad" feature.
     */
    @RecentlyNonNull
    public NativeAdOptionsBuilder setRequestCustomMuteThisAd(
            boolean requestMuteThisAd) {
        this.requestCustomMuteThisAd = requestMuteThisAd;
        return this;
    }


    /** Sets whether the publisher requests multiple images for the {@code icon} or {@code image} assets. */
    @RecentlyNonNull
    public NativeAdOptionsBuilder setRequestMultipleImages(
            boolean requestMultipleImages) {
        this.requestMultipleImages = requestMultipleImages;
        return this;
    }

    /** Sets the video options for video assets returned in the native ad. */
    @RecentlyNonNull
    public NativeAdOptionsBuilder setVideoOptions(@RecentlyNonNull VideoOptions videoOptions) {
        this.videoOptions = videoOptions;
        return this;
    }

}
