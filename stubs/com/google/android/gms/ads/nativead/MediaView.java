// Stand-in for the Google Mobile Ads MediaView (play-services-ads), which is not served here.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here; the real view shows the media.
     */
    public void setMediaContent(MediaContent mediaContent) {
    }
}
