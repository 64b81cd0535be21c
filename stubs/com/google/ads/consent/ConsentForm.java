// Stand-in for the consent SDK's com.google.ads.consent.ConsentForm (no registry serves it).

package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

/**
 * The consent form: a plain AlertDialog offering the options its builder enabled, each on its own
 * button: personalised ads (positive), non-personalised ads (negative), ad-free (neutral). It
 * cannot be cancelled; a choice stores the status (ad-free stores nothing) and is reported to the
 * listener.
 */
public class ConsentForm {
    private static final String PERSONALIZED_LABEL = "Personalised ads";
    private static final String NON_PERSONALIZED_LABEL = "Non-personalised ads";
    private static final String AD_FREE_LABEL = "Ad-free";

    private final Context context;
    private final URL privacyUrl;
    private final ConsentFormListener listener;
    private final boolean personalized;
    private final boolean nonPersonalized;
    private final boolean adFree;
    private boolean loaded = false;

    private ConsentForm(Builder builder) {
        context = builder.context;
        privacyUrl = builder.privacyUrl;
        listener = builder.listener != null ? builder.listener : new ConsentFormListener() {
        };
        personalized = builder.personalized;
        nonPersonalized = builder.nonPersonalized;
        adFree = builder.adFree;
    }

    /** Prepares the form; the listener hears onConsentFormLoaded after the caller's current work. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!personalized && !nonPersonalized && !adFree) {
                    listener.onConsentFormError("The form offers no option");
                    return;
                }
                loaded = true;
                listener.onConsentFormLoaded();
            }
        });
    }

    /** Shows the loaded form and reports onConsentFormOpened. */
    public void show() {
        if (!loaded) {
            listener.onConsentFormError("The form is not loaded");
            return;
        }
        String message = "This app is free thanks to ads. Choose how ads may use your data.";
        if (privacyUrl != null) {
            message += "\n\nPrivacy policy: " + privacyUrl;
        }
        // The real consent SDK shows its form as an HTML page in a web view. This stub uses an
        // AlertDialog with one button per enabled option.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setTitle("Ads and your data")
                .setMessage(message)
                .setCancelable(false);
        if (personalized) {
            dialog.setPositiveButton(PERSONALIZED_LABEL, choice(ConsentStatus.PERSONALIZED, false));
        }
        if (nonPersonalized) {
            dialog.setNegativeButton(NON_PERSONALIZED_LABEL, choice(ConsentStatus.NON_PERSONALIZED, false));
        }
        if (adFree) {
            dialog.setNeutralButton(AD_FREE_LABEL, choice(ConsentStatus.UNKNOWN, true));
        }
        dialog.show();
        listener.onConsentFormOpened();
    }

    private DialogInterface.OnClickListener choice(final ConsentStatus status, final boolean prefersAdFree) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (!prefersAdFree) {
                    ConsentInformation.getInstance(context).setConsentStatus(status);
                }
                listener.onConsentFormClosed(status, prefersAdFree);
            }
        };
    }

    /** Builds a form for the given context, showing the privacy policy address. */
    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalized = false;
        private boolean nonPersonalized = false;
        private boolean adFree = false;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public Builder withAdFreeOption() {
            adFree = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
