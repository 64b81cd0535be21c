// Stand-in for the consent SDK's com.google.ads.consent.ConsentStatus (no registry serves it).

package com.google.ads.consent;

/**
 * The user's choice about ads.
 */
public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
