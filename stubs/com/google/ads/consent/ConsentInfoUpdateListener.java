// Stand-in for the Google Consent SDK's ConsentInfoUpdateListener (consent-library), which is not served here.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
