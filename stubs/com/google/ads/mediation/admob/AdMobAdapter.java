// Stand-in for the Google Mobile Ads AdMobAdapter (play-services-ads), which is not served here: only
// its class is used, as the key of the network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
