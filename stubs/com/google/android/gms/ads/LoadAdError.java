// Stand-in for the Google Mobile Ads LoadAdError (play-services-ads), which is not served here.
package com.google.android.gms.ads;

public final class LoadAdError {
}
