// Stand-in for the Google Mobile Ads MediaContent (play-services-ads), which is not served here.
package com.google.android.gms.ads;

public interface MediaContent {
}
