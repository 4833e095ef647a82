// Part of the stand-in for play-services-ads: the plain native ad that AdLoader hands over. Every
// field is blank (null) unless a test sets it.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.MediaContent;

public class StandInNativeAd extends NativeAd {
    public String headline;
    public String body;
    public String callToAction;
    public String advertiser;
    public String price;
    public Double starRating;
    public Image icon;

    @Override public String getHeadline() { return headline; }
    @Override public String getBody() { return body; }
    @Override public String getCallToAction() { return callToAction; }
    @Override public String getAdvertiser() { return advertiser; }
    @Override public String getPrice() { return price; }
    @Override public Double getStarRating() { return starRating; }
    @Override public Image getIcon() { return icon; }
    @Override public MediaContent getMediaContent() { return null; }
    /**
     * Releases nothing, unlike a real ad's destroy.
     */
    @Override public void destroy() { }
}
