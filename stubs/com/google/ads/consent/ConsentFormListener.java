// Stand-in for the consent SDK's com.google.ads.consent.ConsentFormListener (no registry serves
// it).

package com.google.ads.consent;

/**
 * Hears what happens to a ConsentForm. Callers override the callbacks they need.
 */
public abstract class ConsentFormListener {
    public void onConsentFormLoaded() {
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void onConsentFormError(String errorDescription) {
    }
}
