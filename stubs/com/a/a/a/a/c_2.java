// Stand-in for the billing client com.a.a.a.a.c_2 (an obfuscated app-store billing library
// that no registry serves), written from the app's calls.

package com.a.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * The billing client. There is no app store here, so it never takes payment: initialising
 * reports ready, every purchase and subscription ends in the error callback, nothing is owned
 * and no listing details are available. Answers reach the handler on the main thread, after the
 * caller's current work, as a store's answers would.
 */
public class c_2 {

    /** The answer the store gives when it cannot bill: billing unavailable. */
    private static final int BILLING_UNAVAILABLE = 3;

    /** The handler told about the billing client's progress. */
    public interface b_2 {
        /** A product was bought; never called by this stand-in. */
        void a(String productId, i details);

        /** Earlier purchases were restored; never called by this stand-in. */
        void l_();

        /** A purchase or subscription failed. */
        void a(int errorCode, Throwable error);

        /** Billing is ready. */
        void b();
    }

    private final b_2 handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean released = false;

    protected c_2(Context context, String licenseKey, b_2 handler) {
        this.handler = handler;
    }

    /** Creates the client for the given license key and handler. */
    public static c_2 a(Context context, String licenseKey, b_2 handler) {
        return new c_2(context, licenseKey, handler);
    }

    /** Initialises; the handler hears b() once the caller's current work is done. */
    public void c() {
        post(new Runnable() {
            @Override
            public void run() {
                handler.b();
            }
        });
    }

    /** One-time purchase: always ends in the error callback, nothing is charged. */
    public void b(Activity activity, String productId) {
        fail("Cannot buy " + productId + ": no app store in this build");
    }

    /** Subscription: always ends in the error callback, nothing is charged. */
    public void a(Activity activity, String productId) {
        fail("Cannot subscribe to " + productId + ": no app store in this build");
    }

    /** Whether the product is owned: never. */
    public boolean a(String productId) {
        return false;
    }

    /** Hands an activity result to the client; there is never a purchase screen, so not taken. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Listing details of a subscription: none are available without a store. */
    public h c(String productId) {
        return null;
    }

    /** Releases the client; answers still pending are dropped. */
    public void d() {
        released = true;
    }

    private void fail(String message) {
        final Throwable error = new IllegalStateException(message);
        post(new Runnable() {
            @Override
            public void run() {
                handler.a(BILLING_UNAVAILABLE, error);
            }
        });
    }

    private void post(final Runnable answer) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && handler != null) {
                    answer.run();
                }
            }
        });
    }
}
