// Stand-in for the Google Mobile Ads legacy mediation interface MediationAdapter (play-services-ads),
// which is not served here.
package com.google.ads.mediation;

public interface MediationAdapter {
    void destroy();
}
