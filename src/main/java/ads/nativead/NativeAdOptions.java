package ads.nativead;

import androidx.annotation.RecentlyNullable;

import com.google.android.gms.ads.VideoOptions;

/**
 * A class used to set options for native ad requests.
 */
public final class NativeAdOptions {

    private final boolean requestMultipleImages;
    private final boolean returnUrlsForImageAssets;
    private final VideoOptions videoOptions;


    private final int mediaAspectRatio;
    private final boolean requestCustomMuteThisAd;

    private final int adChoicesPlacement;

    /**
     * Package-private, so instances come only from NativeAdOptionsBuilder.build. Every field is
     * final, so an instance never changes after construction.
     */
    NativeAdOptions(NativeAdOptionsBuilder builder) {
        requestMultipleImages = builder.requestMultipleImages;
        mediaAspectRatio = builder.mediaAspectRatio;
        requestCustomMuteThisAd = builder.requestCustomMuteThisAd;
        adChoicesPlacement = builder.adChoicesPlacement;
        videoOptions = builder.videoOptions;
        returnUrlsForImageAssets = builder.returnUrlsForImageAssets;
    }

    /**
     * Return which AdChoice placement is requested.
     */
    public int getAdChoicesPlacement() {
        return adChoicesPlacement;
    }

    /**
     * Returns the preferred aspect ratio for the media of the ad.
     */
    public int getMediaAspectRatio() {
        return mediaAspectRatio;
    }

    /**
     * Returns the video options for video assets returned in the native ad.
     */
    @RecentlyNullable
    public VideoOptions getVideoOptions() {
        // Null when the builder's setVideoOptions was never called.
        return videoOptions;
    }

    /**
     * Returns whether or not the publisher is requesting the "Mute This Ad" feature.
     *
     * @return Returns whether or not the publisher is requesting the "Mute This Ad" feature.
     */
    public boolean getRequestCustomMuteThisAd() {
        return requestCustomMuteThisAd;
    }

    /**
     * Returns whether or not the publisher is requesting multiple images for the {@code icon} and
     * {@code image} assets. Default is false.
     */
    public boolean getRequestMultipleImages() {
        return requestMultipleImages;
    }

    public final boolean getReturnUrlsForImageAssets() {
        return returnUrlsForImageAssets;
    }
}
