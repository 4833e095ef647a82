// Stand-in for the Google Mobile Ads VideoOptions (play-services-ads), which is not served here.
package com.google.android.gms.ads;

public final class VideoOptions {
    private boolean startMuted = true;

    public static final class Builder {
        private final VideoOptions options = new VideoOptions();

        public Builder setStartMuted(boolean startMuted) {
            options.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return options;
        }
    }
}
