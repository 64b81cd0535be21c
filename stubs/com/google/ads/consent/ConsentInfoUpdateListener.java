// Stand-in for the consent SDK's com.google.ads.consent.ConsentInfoUpdateListener (no registry
// serves it).

package com.google.ads.consent;

/**
 * Hears the result of ConsentInformation.requestConsentInfoUpdate.
 */
public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
